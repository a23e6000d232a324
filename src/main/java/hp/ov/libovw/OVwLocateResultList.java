package hp.ov.libovw;

/**
 * The objects an application returns for a locate request.
 */
public class OVwLocateResultList extends OVwObjectIdList{

	/**
	 * Same wire layout as OVwObjectIdList; only this type code tells them apart.
	 */
	int getTypeCode(){ return 34;}

	public OVwLocateResultList() {

	}

	OVwLocateResultList(MsgChannel channel) {
		super(channel);
	}
}
