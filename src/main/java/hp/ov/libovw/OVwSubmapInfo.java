/*
 * Holds a submap's description and exchanges it over a MsgChannel in one field order that the
 * channel constructor and send share. Strings go through StringParm and the context through
 * StringVectorParm. Drop settings, window size, position and overlay are part of the stream only
 * when both this side and the peer report a major version of 6 or more; with an older peer they
 * are neither written nor read and keep their defaults. The constant groups give layout styles,
 * update bits, submap policies and flag values.
 */
package hp.ov.libovw;

public class OVwSubmapInfo extends OVParameter{
	public static final int ovwNoLayout		  = 0;
	public static final int ovwPointToPointLayout = 1;
	public static final int ovwRowColumnLayout	  = 2;
	public static final int ovwBusLayout		  = 3;
	public static final int ovwStarLayout		  = 4;
	public static final int ovwRingLayout		  = 5;
	public static final int ovwMultipleConnLayout = 6;
	
	public static final int ovwUpdateSubmapNone         = 0;
	/**
	 * Each update constant is a single bit, so several can be ORed into one mask; for example name
	 * plus type gives 1 | 2 = 3.
	 */
	public static final int ovwUpdateSubmapName         = (1 << 0);
	public static final int ovwUpdateSubmapType         = (1 << 1);
	public static final int ovwUpdateSubmapAutoLayout   = (1 << 2);
	public static final int ovwUpdateSubmapBgGraphic    = (1 << 3);
	public static final int ovwUpdateSubmapAddContext   = (1 << 4);
	public static final int ovwUpdateSubmapRemoveContext= (1 << 5);
	public static final int ovwUpdateSubmapFlags		= (1 << 6);
	public static final int ovwUpdateSubmapDropAction	= (1 << 7);
	public static final int ovwUpdateSubmapWindowWidth	= (1 << 8);
	public static final int ovwUpdateSubmapWindowHeight	= (1 << 9);
	public static final int ovwUpdateSubmapWindowX		= (1 <<10);
	public static final int ovwUpdateSubmapWindowY		= (1 <<11);
	public static final int ovwUpdateSubmapOverlay		= (1 <<12);

	/**
	 * 256 is a single bit above the 1 to 3 range of the other policy values.
	 */
	public static final int ovwTransientSubmap = 256;
	public static final int ovwSharedSubmap = 1;
	public static final int ovwExclusiveSubmap = 2;
	public static final int ovwMetaConnSubmap = 3;

	public static final int ovwNoSubmapFlags = 0;
	public static final int ovwDisableAutoLayout = 1;
	public static final int ovwAllSubmapFlags = 1;

	public int submap_id;
	public String  submap_name;
	public int submap_policy;
	public String app_name;
	public int submap_type;
	public int parent_object_id;
	public int layout_style;
	public boolean layout_on;
	public String bg_graphics;
	public StringVectorParm submap_context;
	public int submap_flags;
	public String drop_app_name;
	public String drop_action;
	public int submap_window_width;
	public int submap_window_height;
	public int submap_window_x;
	public int submap_window_y;
	public boolean submap_overlay;

	int getTypeCode(){ return 18;}

	public OVwSubmapInfo () {

	}

	OVwSubmapInfo(MsgChannel channel) {
	submap_id = channel.receive();
	submap_name = (new StringParm(channel)).getValue();
	submap_policy = channel.receive();
	app_name = (new StringParm(channel)).getValue();
	submap_type = channel.receive();
	parent_object_id = channel.receive();
	layout_style = channel.receive();

		// Only the value 1 turns layout on; any other integer reads as false, not only 0.
		if (channel.receive() == 1) {
			layout_on = true;
		} else {
			layout_on = false;
		}

	bg_graphics = (new StringParm(channel)).getValue();
	submap_context = new StringVectorParm(channel);
	submap_flags = channel.receive();

		// These tests must match the ones in send, or the two sides disagree on whether these
		// seven values are present.
		if((Msg.myMajorVersion() >= 6) && (channel.peerMajorVersion() >= 6 )) {
			drop_app_name = (new StringParm(channel)).getValue();
			drop_action = (new StringParm(channel)).getValue();
			submap_window_width = channel.receive();
			submap_window_height = channel.receive();
			submap_window_x = channel.receive();
			submap_window_y = channel.receive();
			// As with layout_on, only 1 means true.
			if (channel.receive() == 1) {
				submap_overlay = true;
			} else {
				submap_overlay = false;
			}
		}
	}

	void send(MsgChannel channel){
	channel.send(submap_id);
	(new StringParm(submap_name)).send(channel);
	channel.send(submap_policy);
	(new StringParm(app_name)).send(channel);
	channel.send(submap_type);
	channel.send(parent_object_id);
	channel.send(layout_style);
		if(layout_on) {
			channel.send(1);
		}else {
			channel.send(0);
		}
	(new StringParm(bg_graphics)).send(channel);
		// A null context is sent as an empty StringVectorParm, so the receiver still finds a
		// vector at this point in the stream.
		if(submap_context==null) {
			(new StringVectorParm()).send(channel);
		}else {
			submap_context.send(channel);
		}
	channel.send(submap_flags);
		if((Msg.myMajorVersion() >= 6) && (channel.peerMajorVersion() >= 6 )) {
			(new StringParm(drop_app_name)).send(channel);
			(new StringParm(drop_action)).send(channel);

			channel.send(submap_window_width);
			channel.send(submap_window_height);

			channel.send(submap_window_x);
			channel.send(submap_window_y);
			if (submap_overlay) {
				channel.send(1);
			} else {
				channel.send(0);
			}
		}
	}

}
