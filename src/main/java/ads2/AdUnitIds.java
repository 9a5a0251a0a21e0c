/*
 * Holds eight string constants, each produced by StringDecoder.decodeString; the names pair four
 * ad formats with a second, netOpt-prefixed set.
 */
package ads2;

import crypto.StringDecoder;

public class AdUnitIds {

    /**
     * Being static finals initialized by a method call rather than a literal, these are not
     * compile-time constants: they are computed when AdUnitIds is first initialized and read from
     * the class, not inlined into callers.
     */
    public static final String bannerUnitIdKey = StringDecoder.decodeString(new byte[]
            {
			
                                            }
        ,"");
		
    public static final String interstitialUnitIdKey = StringDecoder.decodeString(new byte[]
            {
			   
                                            }
        ,"");
			
    public static final String rewardUnitIdKey = StringDecoder.decodeString(new byte[]
            {
	 
                                            }
        ,"");
			
    public static final String appOpenUnitIdKey = StringDecoder.decodeString(new byte[]
            {
		  
                                            }
        ,"");
  
    /**
     * Built the same way as the four above, each netOpt entry is a separate decoded value.
     */
    public static final String netOptBannerUnitIdKey = StringDecoder.decodeString(new byte[]
            {
				
                                            }
        ,"");
		
    public static final String netOptInterstitialUnitIdKey = StringDecoder.decodeString(new byte[]
            {
			   
                                            }
        ,"");
			
    public static final String netOptRewardUnitIdKey = StringDecoder.decodeString(new byte[]
            {
			  
                                            }
        ,"");
		
    public static final String netOptAppOpenUnitIdKey = StringDecoder.decodeString(new byte[]
            {
				
                                            }
        ,"");
}
