/*
 * Defines the integer event codes, a long bitmask for each code so that several events can be
 * chosen in one value, and the codes for an event's source. Codes 1 to 39 run one after another,
 * and each has a mask equal to 1L shifted left by the code. The two notification codes are
 * numbered far higher and have no mask.
 */
package hp.ov.libovw;

public class OVwEvents {
	public static final int ovwEndSession = 1;
	public static final int ovwSelectListChange = 2;             
	public static final int ovwMapOpen = 3;                      
	public static final int ovwMapClose = 4;                     
	public static final int ovwQueryAppConfigChange = 5;         
	public static final int ovwConfirmAppConfigChange = 6;       
	public static final int ovwQueryDescribeChange = 7;          
	public static final int ovwConfirmDescribeChange = 8;        
	public static final int ovwQueryAddSymbol = 9;               
	public static final int ovwConfirmAddSymbol = 10;            
	public static final int ovwQueryConnectSymbols = 11;        
	public static final int ovwConfirmConnectSymbols = 12;      
	public static final int ovwQueryDeleteSymbols = 13;         
	public static final int ovwConfirmDeleteSymbols = 14;       
	/**
	 * Codes 15 to 28 are confirmations with no matching query code, unlike the alternating query
	 * and confirm pairs from 5 to 14.
	 */
	public static final int ovwConfirmDeleteObjects = 15;       
	public static final int ovwConfirmDeleteSubmaps = 16;       
	public static final int ovwConfirmCreateSymbols = 17;       
	public static final int ovwConfirmCreateObjects = 18;       
	public static final int ovwConfirmCreateSubmaps = 19;       
	public static final int ovwConfirmMoveSymbol = 20;          
	public static final int ovwConfirmManageObjects = 21;       
	public static final int ovwConfirmUnmanageObjects = 22;     
	public static final int ovwConfirmHideSymbols = 23;         
	public static final int ovwConfirmUnhideSymbols = 24;       
	public static final int ovwConfirmSymbolStatusChange = 25;  
	public static final int ovwConfirmObjectStatusChange = 26;  
	public static final int ovwConfirmCompoundStatusChange = 27;
	public static final int ovwConfirmCapabilityChange = 28;    
	public static final int ovwUserSubmapCreate = 29;           
	public static final int ovwSubmapOpen = 30;                 
	public static final int ovwSubmapClose = 31;                
	public static final int ovwSubmapChange = 32;               
	public static final int ovwSymbolChange = 33;               
	public static final int ovwAttributeLocate = 34;            
	public static final int ovwSymbolStatusLocate = 35;         
	public static final int ovwSymbolTypeLocate = 36;           
	public static final int ovwSymbolLabelLocate = 37;          
	public static final int ovwConfirmDeleteSymbolAlert = 38;   
	public static final int ovwBusyCancel = 39;                 
	/**
	 * These two codes lie far outside the 1 to 39 range. A mask built the same way would collide,
	 * because a long shift uses only the low six bits of its count: 10001 mod 64 is 17 and 10004
	 * mod 64 is 20, which are the bits of ovwConfirmCreateSymbols and ovwConfirmMoveSymbol.
	 */
	public static final int ovwActionNotification = 10001;      
	public static final int ovwDropActionNotification = 10004;  
	public static final int ovwMaxEvents = 41;

	/**
	 * Masks are long because the codes reach 39, past the 32 bits of an int, and the 1L literal
	 * matters. With an int 1 the shift count is taken mod 32, so code 33 would give 2, the same
	 * value as ovwSelectListChangeMask. Bit 0 stays unused because no code is 0.
	 */
	public static final long ovwEndSessionMask = (1L << ovwEndSession);
	public static final long ovwSelectListChangeMask = (1L << ovwSelectListChange);
	/**
	 * Masks combine with bitwise or: ovwMapOpenMask | ovwMapCloseMask is 8 | 16, which is 24. An
	 * event with code c is in a set s when s & (1L << c) is not 0.
	 */
	public static final long ovwMapOpenMask = (1L << ovwMapOpen);
	public static final long ovwMapCloseMask = (1L << ovwMapClose);
	public static final long ovwQueryAppConfigChangeMask = (1L << ovwQueryAppConfigChange);
	public static final long ovwConfirmAppConfigChangeMask = (1L << ovwConfirmAppConfigChange);
	public static final long ovwQueryDescribeChangeMask = (1L << ovwQueryDescribeChange);
	public static final long ovwConfirmDescribeChangeMask = (1L << ovwConfirmDescribeChange);
	public static final long ovwQueryAddSymbolMask = (1L << ovwQueryAddSymbol);
	public static final long ovwConfirmAddSymbolMask = (1L << ovwConfirmAddSymbol);
	public static final long ovwQueryConnectSymbolsMask = (1L << ovwQueryConnectSymbols);
	public static final long ovwConfirmConnectSymbolsMask = (1L << ovwConfirmConnectSymbols);
	public static final long ovwQueryDeleteSymbolsMask = (1L << ovwQueryDeleteSymbols);
	public static final long ovwConfirmDeleteSymbolsMask = (1L << ovwConfirmDeleteSymbols);
	public static final long ovwConfirmDeleteObjectsMask = (1L << ovwConfirmDeleteObjects);
	public static final long ovwConfirmDeleteSubmapsMask = (1L << ovwConfirmDeleteSubmaps);
	public static final long ovwConfirmCreateSymbolsMask = (1L << ovwConfirmCreateSymbols);
	public static final long ovwConfirmCreateObjectsMask = (1L << ovwConfirmCreateObjects);
	public static final long ovwConfirmCreateSubmapsMask = (1L << ovwConfirmCreateSubmaps);
	public static final long ovwConfirmMoveSymbolMask = (1L << ovwConfirmMoveSymbol);
	public static final long ovwConfirmManageObjectsMask = (1L << ovwConfirmManageObjects);
	public static final long ovwConfirmUnmanageObjectsMask = (1L << ovwConfirmUnmanageObjects);
	public static final long ovwConfirmHideSymbolsMask = (1L << ovwConfirmHideSymbols);
	public static final long ovwConfirmUnhideSymbolsMask = (1L << ovwConfirmUnhideSymbols);
	public static final long ovwConfirmSymbolStatusChangeMask = (1L << ovwConfirmSymbolStatusChange);
	public static final long ovwConfirmObjectStatusChangeMask = (1L << ovwConfirmObjectStatusChange);
	public static final long ovwConfirmCompoundStatusChangeMask = (1L << ovwConfirmCompoundStatusChange);
	public static final long ovwConfirmCapabilityChangeMask = (1L << ovwConfirmCapabilityChange);
	public static final long ovwUserSubmapCreateMask = (1L << ovwUserSubmapCreate);
	public static final long ovwSubmapOpenMask = (1L << ovwSubmapOpen);
	public static final long ovwSubmapCloseMask = (1L << ovwSubmapClose);
	public static final long ovwSubmapChangeMask = (1L << ovwSubmapChange);
	/**
	 * The first mask beyond int range: 1L << 33 is 8589934592.
	 */
	public static final long ovwSymbolChangeMask = (1L << ovwSymbolChange);
	public static final long ovwAttributeLocateMask = (1L << ovwAttributeLocate);
	public static final long ovwSymbolStatusLocateMask = (1L << ovwSymbolStatusLocate);
	public static final long ovwSymbolTypeLocateMask = (1L << ovwSymbolTypeLocate);
	public static final long ovwSymbolLabelLocateMask = (1L << ovwSymbolLabelLocate);
	public static final long ovwConfirmDeleteSymbolAlertMask = (1L << ovwConfirmDeleteSymbolAlert);
	/**
	 * The highest mask, 1L << 39, is 549755813888, so every mask fits in a positive long.
	 */
	public static final long ovwBusyCancelMask = (1L << ovwBusyCancel);

	/**
	 * Source codes are a separate numbering from 0 to 7 that overlaps the event codes in value, so
	 * a number means nothing until it is known which field it came from.
	 */
	public static final int ovwEventSourceUnknown = 0;           
	public static final int ovwEventSourceOVw = 1;               
	public static final int ovwEventSourceUser = 2;              
	public static final int ovwEventSourceUserCut = 3;           
	public static final int ovwEventSourceUserPaste = 4;         
	public static final int ovwEventSourceApp = 5;               
	public static final int ovwEventSourceOtherApp = 6;          
	public static final int ovwEventSourcePause = 7;             
}
