/*
 * Placement of a symbol, exchanged as the placement code followed by the data that code needs: x,
 * y, width and height for coordinate and star-center placement, one predecessor symbol id for
 * sequence placement, and nothing for no position.
 */
package hp.ov.libovw;

public class OVwSymbolPosition extends OVParameter{
	public static  final int ovwNoPosition     			= 0;
	public static  final int ovwCoordPosition     		= 1;
	public static  final int ovwSequencePosition       	= 2;
	public static  final int ovwStarCenterPosition      = 3;

	public int placement;
	public int x;
	public int y;
	public int width;
	public int height;
	public int pred_symbol;

	int getTypeCode(){ return 25;}

	public OVwSymbolPosition () {

	}

	OVwSymbolPosition(MsgChannel channel) {
		placement = channel.receive();
		// An unknown placement code reads nothing further, like ovwNoPosition, and the fields keep
		// their defaults.
		switch(placement) {
			case ovwCoordPosition:
			case ovwStarCenterPosition:
				x=channel.receive();
				y=channel.receive();
				width=channel.receive();
				height=channel.receive();
				return;
			case ovwSequencePosition:
				pred_symbol=channel.receive();
				return;
			case ovwNoPosition:
				return;
		}
	}

	void send(MsgChannel channel){
		channel.send(placement);
		switch(placement) {
			case ovwCoordPosition:
			case ovwStarCenterPosition:
				channel.send(x);
				channel.send(y);
				channel.send(width);
				channel.send(height);
				return;
			case ovwSequencePosition:
				channel.send(pred_symbol);
				return;
			case ovwNoPosition:
				return;
		}
	}
}
