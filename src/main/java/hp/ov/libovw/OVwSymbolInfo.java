/*
 * Describes one map symbol, an icon or a connection, together with its object, and carries it over
 * a MsgChannel. The channel constructor and send keep one field order: identity, the nested
 * OVwObjectInfo, label, status data, type, variety, behavior and app list, then a position for
 * icons or two endpoints plus a meta flag for connections. Execution settings follow only when
 * both sides report major version 4 or more, and the drop, visual, status and alert fields only at
 * 5 or more. The static tables map status codes to display names and colors.
 */
package hp.ov.libovw;

import java.awt.Color;

public class OVwSymbolInfo extends OVParameter{
	/**
	 * Plane values are bits, and ovwAllPlanes is 1 | 2 | 4 = 7.
	 */
	public final static int ovwBackgroundPlane 		= 1;
	public final static int ovwAppPlane 			= 2;
	public final static int ovwUserPlane 			= 4;
	public final static int ovwAllPlanes 			= 7;

	public final static int ovwIconSymbol 			= 1;
	public final static int ovwConnSymbol 			= 2;

	public final static int ovwSymbolExplodable 	= 1;
	public final static int ovwSymbolExecutable 	= 2;

	/**
	 * Indexed by status code, from entry 0 for ovwNoStatus through entry 10 for ovwDisabledStatus,
	 * so its order must follow those constants.
	 */
	public final static String[] statusTable = {
		MsgHandler.getString("1","None"),
		MsgHandler.getString("2","Unknown"),
		MsgHandler.getString("3","Normal"),
		MsgHandler.getString("4","Minor"),
		MsgHandler.getString("5","Critical"),
		MsgHandler.getString("6","Unmanaged"),
		MsgHandler.getString("7","Warning"),
		MsgHandler.getString("8","Major"),
		MsgHandler.getString("9","Restricted" ),
		MsgHandler.getString("10","Testing"),
		MsgHandler.getString("11","Disabled")
	};
	/**
	 * Parallel to statusTable with the same 11 entries, so statusColor[ovwCriticalStatus], index
	 * 4, is Color.red.
	 */
	public final static Color statusColor[] = {
		Color.black,
		new Color( 0, 128, 255 ),
		Color.green,
		Color.yellow,
		Color.red,
		new Color( 0xFF, 0xFF, 0xCC ),
		Color.cyan,
		 new Color( 255, 128, 0 ),
		 new Color( 255, 128, 255 ),
		 new Color( 255, 191, 102 ),
		 new Color( 100, 0, 0 )
	};
	public final static int ovwNoStatus 			= 0;
	public final static int ovwUnknownStatus 		= 1;
	public final static int ovwNormalStatus 		= 2;
	public final static int ovwMinorStatus 			= 3;
	public final static int ovwCriticalStatus 		= 4;
	public final static int ovwUnmanagedStatus 		= 5;
	public final static int ovwWarningStatus 		= 6;
	public final static int ovwMajorStatus 			= 7;
	public final static int ovwRestrictedStatus 	= 8;
	public final static int ovwTestingStatus 		= 9;
	public final static int ovwDisabledStatus 		= 10;
	/**
	 * These three reuse the codes of normal, minor and critical; for example ovwDownStatus and
	 * ovwCriticalStatus are both 4 and share the same table entries.
	 */
	public final static int ovwUpStatus 			= 2;
	public final static int ovwMarginalStatus 		= 3;
	public final static int ovwDownStatus 			= 4;
	public final static int ovwObjectStatusSource 	= 1;
	public final static int ovwCompoundStatusSource = 2;
	public final static int ovwSymbolStatusSource 	= 3;
	public final static int ovwNoSymbolFlags 		= 0;
	public final static int ovwDoNotDisplayLabel 	= 1;
	public final static int ovwMergeDefaultCapabilities = 2;
	/**
	 * ovwAllSymbolFlags is both flag bits together, 1 | 2 = 3.
	 */
	public final static int ovwAllSymbolFlags 		= 3;
	public final static int ovwSubmapBackbone 		= 0;

	public final static int ovwUpdateSymbolNone 			= 0;
	public final static int ovwUpdateSymbolNoLabelDisplay 	= (1 << 0);
	public final static int ovwUpdateSymbolCapabilityMerge 	= (1 << 1);
	/**
	 * Bits 2 and 3 have no constant, so the label bit is 1 << 4 = 16.
	 */
	public final static int ovwUpdateSymbolLabel 			= (1 << 4);
	public final static int ovwUpdateSymbolStatus 			= (1 << 5);
	public final static int ovwUpdateSymbolStatusSource 	= (1 << 6);
	public final static int ovwUpdateSymbolTransparency 	= (1 << 7);
	public final static int ovwUpdateSymbolHidden 			= (1 << 8);
	public final static int ovwUpdateSymbolType 			= (1 << 9);
	public final static int ovwUpdateSymbolPosition 		= (1 << 10);
	public final static int ovwUpdateSymbolBehavior 		= (1 << 11);
	public final static int ovwUpdateSymbolSetInterest 		= (1 << 12);
	public final static int ovwUpdateSymbolClearInterest 	= (1 << 13);
	public final static int ovwUpdateSymbolPercentFull 		= (1 << 14);
	public final static int ovwUpdateSymbolExecVisCue 		= (1 << 15);
	public final static int ovwUpdateSymbolDropAction 		= (1 << 16);
	public final static int ovwUpdateSymbolTextAnnotationText = (1 << 17);
	public final static int ovwUpdateSymbolSecondaryStatus	= (1 << 18);
	public final static int ovwUpdateSymbolFlashing			= (1 << 19);
	
	public final static int ovwNoAlertText 					= 0;
	public final static int ovwCenterAlignAlertText 		= 1;
	public final static int ovwLeftAlignAlertText 			= 2;
	
	public int symbol_id;
	public int submap_id;
	public OVwObjectInfo object;
	public String symbol_label;
	public int symbol_status;
	public int status_source;
	public int plane;
	public boolean hidden;
	public String symbol_type;
	public int symbol_variety;
	public int behavior;
	public StringVectorParm apps;
	public String exec_app;
	public String exec_action;
	public int[] exec_targets;
	public OVwSymbolPosition position;
	public int endpoint1_id;
	public int endpoint2_id;
	public boolean is_meta_conn;
	public String drop_app_name;
	public String drop_action;
	public boolean exec_vis_cue;
	public boolean transparent;
	public boolean flashing;
	public int secondary_status;
	public int percent_full;
	public String text_annotation;
	public String symbol_alert_type;
	public String symbol_alert_creating_app;
	public String symbol_alert_action_app;
	public String symbol_alert_action;
	public String symbol_alert_text;
	public int symbol_alert_text_alignment;

	int getTypeCode(){ return 23;}

	public OVwSymbolInfo () {
		// send calls object.send and apps.send every time and position.send for icons, so these
		// three are created here; the strings and exec_targets stay null.
		object = new OVwObjectInfo();
		position = new OVwSymbolPosition();
		apps = new StringVectorParm();
	}

	OVwSymbolInfo (MsgChannel channel){
		symbol_id = channel.receive();
		submap_id = channel.receive();
		// The nested object is read inline in the middle of the symbol data, so its own field
		// order is part of this stream.
		object = new OVwObjectInfo (channel);
		symbol_label = (new StringParm(channel)).getValue();
		symbol_status = channel.receive();
		status_source = channel.receive();
		plane = channel.receive();
		hidden = (channel.receive() != 0);
		symbol_type = (new StringParm(channel)).getValue();
		symbol_variety = channel.receive();
		behavior = channel.receive();
		apps = new StringVectorParm(channel);

		// Only icons carry a position and only connections carry endpoints; for any other variety
		// neither is read, and position stays null.
		if(symbol_variety==OVwSymbolInfo.ovwIconSymbol) {
			position = new OVwSymbolPosition(channel);
		}else if(symbol_variety==OVwSymbolInfo.ovwConnSymbol) {
			endpoint1_id = channel.receive();
			endpoint2_id = channel.receive();
			is_meta_conn=(channel.receive()!=0);			
		}

		// Each version test checks both Msg.myMajorVersion and the peer's version, and send uses
		// the same tests, so an older peer neither sees nor supplies these fields; they then keep
		// their defaults.
		if((Msg.myMajorVersion() >= 4 ) && (channel.peerMajorVersion() >= 4 )){
			exec_app = (new StringParm(channel)).getValue();
			exec_action=(new StringParm(channel)).getValue();
			// A flag of 0 leaves exec_targets null; otherwise a count and that many ids follow,
			// and a count of 0 gives an empty array.
			if(channel.receive()!=0){
				int count = channel.receive();
				exec_targets = new int[count];
				for (int i=0; i<count; i++){
					exec_targets[i]=channel.receive();
				}
			}
		}
		if((Msg.myMajorVersion() >= 5) && (channel.peerMajorVersion() >= 5)) {
			drop_app_name = (new StringParm(channel)).getValue();
			drop_action =  (new StringParm(channel)).getValue();
			exec_vis_cue = (channel.receive() != 0);
			transparent = (channel.receive() != 0);
			flashing = (channel.receive() != 0);
			secondary_status = channel.receive();
			percent_full = channel.receive();
			text_annotation = (new StringParm(channel)).getValue();
			symbol_alert_type = (new StringParm(channel)).getValue();	
			symbol_alert_creating_app = (new StringParm(channel)).getValue();
			symbol_alert_action_app = (new StringParm(channel)).getValue();
			symbol_alert_action = (new StringParm(channel)).getValue();
			symbol_alert_text = (new StringParm(channel)).getValue();
			symbol_alert_text_alignment =  channel.receive();			
		}
	}

	public boolean isIcon (){
		if(this.symbol_variety != ovwIconSymbol) {
			return false;
		}
		return true;
	}
	public boolean isConn (){
		if(this.symbol_variety != ovwConnSymbol) {
			return false;
		}
		return true;
	}
	/**
	 * The flag is read only for connection symbols; for other symbols read from a channel it stays
	 * false.
	 */
	public boolean isMetaConn(){
		return this.is_meta_conn;
	}

	/**
	 * Mirrors the channel constructor step for step; any difference in order or in a version test
	 * shifts every later value the peer reads.
	 */
	void send (MsgChannel channel){
		channel.send(symbol_id);
		channel.send(submap_id);
		object.send(channel);
		(new StringParm(symbol_label)).send(channel);
		channel.send(symbol_status);
		channel.send(status_source);
		channel.send(plane);
		if(hidden) {
			channel.send(1);
		}else {
			channel.send(0);
		}
		(new StringParm(symbol_type)).send(channel);
		channel.send(symbol_variety);
		channel.send(behavior);
		apps.send(channel);
		if(symbol_variety==OVwSymbolInfo.ovwIconSymbol) {
			position.send(channel);
		}else if (symbol_variety==OVwSymbolInfo.ovwConnSymbol) {
			channel.send(endpoint1_id);
			channel.send(endpoint2_id);
			if(is_meta_conn) {
				channel.send(1);
			}else {
				channel.send(0);
			}
		}

	if((Msg.myMajorVersion() >= 4 ) && (channel.peerMajorVersion() >= 4 )){
		(new StringParm(exec_app)).send(channel);
		(new StringParm(exec_action)).send(channel);
		// A null exec_targets is sent as flag 0, and an array as flag 1, its length and its ids,
		// so {7, 9} goes out as 1, 2, 7, 9.
		if(exec_targets!=null){
			channel.send(1);
			channel.send(exec_targets.length);
			for(int i=0; i<exec_targets.length;i++) {
				channel.send(exec_targets[i]);
			}
		}else{
			channel.send(0);
		}
	}

	if((Msg.myMajorVersion() >= 5) && (channel.peerMajorVersion() >= 5)) {
		(new StringParm(drop_app_name)).send(channel);
		(new StringParm(drop_action)).send(channel);			
			
		// The three booleans go out as 1 or 0 in the order exec_vis_cue, transparent, flashing,
		// which is the order the constructor reads them.
		if(exec_vis_cue) {
			channel.send(1);
		} else {
			channel.send(0);
		}

		if (transparent) {
			channel.send(1);
		} else {
			channel.send(0);
		}

		if (flashing) {
			channel.send(1);
		} else {
			channel.send(0);
		}

		channel.send(secondary_status);
		channel.send(percent_full);
		(new StringParm(text_annotation)).send(channel);
		(new StringParm(symbol_alert_type)).send(channel);
		(new StringParm(symbol_alert_creating_app)).send(channel);
		(new StringParm(symbol_alert_action_app)).send(channel);
		(new StringParm(symbol_alert_action)).send(channel);
		(new StringParm(symbol_alert_text)).send(channel);
		channel.send(symbol_alert_text_alignment);
	}
}

}
