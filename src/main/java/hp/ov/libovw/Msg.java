/*
 * Base for protocol messages whose header is three ints: the type, then our major version, then
 * our minor version. send writes them in that order; receive reads them back and hands the peer's
 * version to the channel. Our version is static, so setVersion on any one message changes it for
 * every message.
 */
package hp.ov.libovw;

abstract class Msg {
	int _type;
	int _peer_major_version, _peer_minor_version;

  static protected int ovwApiLevel = 6;
  private static int v4minorRevision = 1;
  private static int v6minorRevision = 1;

  // Note: this assumes ovwApiLevel is either 4 or 6
  static int _my_major_version = ovwApiLevel;
	/**
	 * Static initializers run top to bottom, so this must stay below v6minorRevision and
	 * v4minorRevision or it would read them as 0; with level 6 it is 1.
	 */
	static int _my_minor_version = (ovwApiLevel == 6) ? v6minorRevision :
              						       (ovwApiLevel == 4) ? v4minorRevision :
                                     0;

	static int myMajorVersion() { return _my_major_version; }
	static int myMinorVersion() { return _my_minor_version; }
	int peerMajorVersion() {return _peer_major_version; }
	int peerMinorVersion() {return _peer_minor_version; }
	int type() { return _type; }
	void type(int type) {_type = type;}
	static int nextMsgType(MsgChannel ch) {return ch.peek();}

	Msg() {	
		_peer_major_version = 0;
		_peer_minor_version = 0;
	}

	Msg(int type) { 
		_type = type; 
		_peer_major_version = 0;
		_peer_minor_version = 0;
	
	}

	// Lowers our version to the given one; a higher major version is ignored
	void setVersion(int vmajor, int vminor) { 
    if (vmajor > _my_major_version)
      return;
    // Nor does a higher minor revision on our own major raise ours.
    if ((vmajor == _my_major_version) && (vminor > _my_minor_version))
      return;
    _my_major_version = vmajor;

    // A minor of 0 maps to our own revision, so setVersion(4, 0) at level 6 gives version 4.1.
    if ((vmajor == 6) && (vminor == 0)) {
      _my_minor_version = v6minorRevision;
    } 
    else if ((vmajor == 4) && (vminor == 0)) {
      _my_minor_version = v4minorRevision;
    }
    else
      _my_minor_version = vminor;
  }

	int send(MsgChannel ch) {
		int ret = 0;
		ret = ch.send(_type);
		if (ret < 0)
			return ret;
		ret = ch.send(_my_major_version);
		if (ret < 0)
			return ret;
		ret = ch.send(_my_minor_version);
		if (ret < 0)
			return ret;
		return 0;
	}

	/**
	 * Always returns 0; a failed read shows up only in the channel's readFailed flag.
	 */
	int receive(MsgChannel ch) {
		int ret = 0;
		_type = ch.receive();

		_peer_major_version = ch.receive();

		_peer_minor_version = ch.receive();
		ch.setPeerVersion(_peer_major_version,
				    _peer_minor_version);

		return ret;
	}


	int id() {
		return -1;
	}

}
