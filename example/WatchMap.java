/*
 * A short libovw application: opens a session, puts an object and its symbol on the root submap,
 * then prints each callback it gets until the session ends.
 *
 *   java -cp target/classes example/WatchMap.java localhost:0 Ping
 *
 * The first argument is ovw's host:instance, the second the action to register.
 */
import hp.ov.libovw.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one watch session end to end: set up the map contents, register a single proxy for all
 * callbacks, then block until the end-session callback releases the latch before calling OVwDone.
 */
public class WatchMap {

	/**
	 * Turns one callback argument into readable text. Id lists print their arrays, a map prints
	 * its name and a string vector prints its strings field. Anything else, including null, goes
	 * through String.valueOf.
	 */
	static String show(Object o) {
		if (o instanceof OVwMapInfo)
			return "map " + ((OVwMapInfo) o).map_name;
		if (o instanceof OVwObjectIdList)
			return "objects " + Arrays.toString(((OVwObjectIdList) o).object_ids);
		if (o instanceof OVwSymbolIdList)
			return "symbols " + Arrays.toString(((OVwSymbolIdList) o).symbol_ids);
		if (o instanceof StringVectorParm)
			return "strings " + ((StringVectorParm) o).strings;
		return String.valueOf(o);
	}

	public static void main(String[] args) throws Exception {
		// With no arguments the address is localhost:0 and the action is Ping; a single argument
		// sets only the address.
		String address = (args.length > 0) ? args[0] : "localhost:0";
		String action = (args.length > 1) ? args[1] : "Ping";
		LibOvw lib = new LibOvw();
		lib.OVwInitSession("WatchMap", address);
		OVwMapInfo map = lib.OVwGetMapInfo();
		System.out.println("map " + map.map_name + ", root submap " + map.root_submap_id);

		// The process id makes the selection name differ between copies of this program running at
		// the same time.
		String name = "watched-" + ProcessHandle.current().pid();
		int object = lib.OVwDbCreateObjectBySelectionName(name);
		OVwSymbolPosition position = new OVwSymbolPosition();
		// Coordinate placement puts the symbol at x 10, y 20 on the root submap.
		position.placement = OVwSymbolPosition.ovwCoordPosition;
		position.x = 10;
		position.y = 20;
		int symbol = lib.OVwCreateSymbol(map, map.root_submap_id, object, "Computer:Workstation", name,
				OVwSymbolInfo.ovwNormalStatus, OVwSymbolInfo.ovwSymbolStatusSource, position, 0);
		lib.OVwSelectObject(map, object, 1);
		System.out.println("object " + object + " (" + name + ") has symbol " + symbol + " on the root submap");

		// Holds main at await until OVwEndSessionCB counts it down once.
		CountDownLatch ended = new CountDownLatch(1);
		// One dynamic proxy answers every ICallback method with the same handler. It prints the
		// method name and each argument through show. For a map close it acknowledges, using the
		// OVwMapInfo passed as the first argument, and for an end session it releases the latch.
		ICallback callback = (ICallback) Proxy.newProxyInstance(ICallback.class.getClassLoader(),
				new Class<?>[] { ICallback.class }, (proxy, method, params) -> {
					StringBuilder line = new StringBuilder("callback " + method.getName() + ":");
					for (Object p : params)
						line.append(" ").append(show(p)).append(";");
					System.out.println(line);
					if (method.getName().equals("OVwMapCloseCB"))
						System.out.println("acknowledged map close: " + lib.OVwAckMapClose((OVwMapInfo) params[0], 1));
					if (method.getName().equals("OVwEndSessionCB"))
						ended.countDown();
					return null;
				});
		// The masks are ORed so one registration covers both map close and end session; other
		// events are not asked for.
		lib.OVwAddCallback(OVwEvents.ovwMapCloseMask | OVwEvents.ovwEndSessionMask, callback);
		// The same proxy also receives the callback for the named action, so its handler sees
		// action calls too.
		lib.OVwAddActionCallback(action, callback);
		System.out.println("waiting for map close, end session and action " + action);

		ended.await();
		lib.OVwDone();
		System.out.println("session done");
	}
}
