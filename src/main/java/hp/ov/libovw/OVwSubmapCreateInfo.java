/*
 * A submap's info followed by an error value. The no-arg constructor fills submap_info so send
 * never meets a null.
 */
package hp.ov.libovw;

public class OVwSubmapCreateInfo {
	public OVwSubmapInfo submap_info;
	public int error;

	public OVwSubmapCreateInfo() {
		submap_info = new OVwSubmapInfo();
	}

	OVwSubmapCreateInfo(MsgChannel channel) {
		submap_info = new OVwSubmapInfo(channel);
		error = channel.receive();
	}

	void send(MsgChannel channel){
		submap_info.send(channel);
		channel.send(error);
	}
}
