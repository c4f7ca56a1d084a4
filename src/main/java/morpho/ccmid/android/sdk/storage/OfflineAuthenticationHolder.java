package morpho.ccmid.android.sdk.storage;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.HashMap;

import morpho.ccmid.android.sdk.util.LogUtil;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * This class is responsible for managing Offline Authentication information for given account.
 * <p>
 * Offline Authentication information is stored in app local storage. The information stored per account is:
 * <ul>
 * <li>PIN encryption Salt
 * <li>Server generated counter - counterC
 * <li>Shared Key 
 * </ul>
 * 
 *
 */
public class OfflineAuthenticationHolder {
	private final String TAG = OfflineAuthenticationHolder.class.getName();
	public static final int INDEX_PINSALT = 0;
    public static final int INDEX_COUNTER_C = 1;
    public static final int INDEX_SHARED_KEY = 2;
    private Context ctx;
    private static OfflineAuthenticationHolder instance;
    private static final String OFFLINE_AUTHENTICATION_FILENAME = "offlineAuth";

    /**
     * Adds one modulo 2^64, so a counter of -1 (all bits set as unsigned) wraps to 0. The constant
     * is 2^64 despite its name.
     */
    public static long increaseCounterC(long counterC){
    	// 2^64 = 18446744073709551616.
    	BigInteger big256 = BigInteger.ONE.shiftLeft(64);
    	BigInteger counterCBigInt = BigInteger.valueOf(counterC);
    	counterCBigInt = counterCBigInt.add(BigInteger.ONE);
    	counterCBigInt = counterCBigInt.mod(big256);
    	return counterCBigInt.longValue();
    }
    
    /**
     * Lazy, unsynchronized singleton that keeps the first Context it is given for all file access.
     */
    public static OfflineAuthenticationHolder getInstance(Context ctx){
        if(instance == null){
            instance = new OfflineAuthenticationHolder(ctx);
        }
        return instance;
    }
    /**
     * OfflineAuthenticationHolder constructor which instantiates a new object 
     * for OfflineAuthenticationHolder Class
     */
    private OfflineAuthenticationHolder(Context ctx){
        this.ctx = ctx;
    }
    
    /**
     * Returns null when the file is missing, unreadable or holds an unknown class; callers treat
     * null as "no records".
     */
    @SuppressWarnings({ "unchecked", "resource" })
    private HashMap<String, HashMap<Integer, byte[]>> loadOfflineAuthRecord(){
        
        HashMap<String, HashMap<Integer, byte[]>> hm = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(OFFLINE_AUTHENTICATION_FILENAME);
            ois = new ObjectInputStream(fis);
            
            // Map from account name to a map keyed by the INDEX_* constants, holding the raw bytes
            // of each field.
            hm = (HashMap<String, HashMap<Integer, byte[]>>) ois.readObject();
        } catch (ClassNotFoundException e) {
            LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
        } catch (IOException e) {
            LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
        } finally{
            try {
                if(ois != null){
                    ois.close();
                }
                if(fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
            }
        }
        
        
        return hm;
    }
    
    /**
     * This method is responsible to do round off until the length is same as required len. 
     * Ex. For a requiredLen of 8, it returns a String of size 8 by adding zeroes on left if
     * the length of the string is smaller than 8. 
     * 
     * @param originalStr String to be rounded off
     * @param requiredLen required length
     * @return rounded off String
     */
    public static String roundSpecifiedLen(String originalStr, int requiredLen){
        if(originalStr.length()<requiredLen){
            int len = requiredLen - originalStr.length();
            StringBuilder strBuf = new StringBuilder(originalStr);
            for(int i = 0 ; i < len; i++){
                strBuf.insert(0, "0");
            }
            originalStr = strBuf.toString();
        }
        return originalStr;
    }
    
    public HashMap<Integer, byte[]> getOfflineAuthData(String account){
        HashMap<String, HashMap<Integer, byte[]>> hmTmp = loadOfflineAuthRecord();
        if(hmTmp != null){
            HashMap<Integer, byte[]> hm = hmTmp.get(account);
            return hm;
        }else
            return null;
    }

    public byte[] getOfflineCounterCDataFromAppLocalStorage(String account){
        HashMap<String, HashMap<Integer, byte[]>> hmTmp = loadOfflineAuthRecord();
        if(hmTmp != null && hmTmp.get(account) != null){
            HashMap<Integer, byte[]> hm = hmTmp.get(account);
            return hm.get(INDEX_COUNTER_C);
        } else {
            return null;
        }
    }
    
    /**
     * An account counts as having offline data only once a shared key is stored; a salt or counter
     * alone is not enough.
     */
    public boolean hasOfflineAuthData(String account){
        HashMap<Integer, byte[]> hm = getOfflineAuthData(account);
        if(hm!=null && hm.containsKey(INDEX_SHARED_KEY)){
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * 
     * @param pinSalt pinSalt to be store
     * @param counterC counter C value received from the server
     * @param sharedKey shared key for accessing secure storage
     * @param account account name
     */
    public void saveOfflineAuthDataInAppLocalStorage(byte[] pinSalt, byte[] counterC, byte[] sharedKey, String account){
        // Nothing is written when all three fields are null; any non-null field is merged into the
        // existing record for the account.
        if (pinSalt == null && counterC == null && sharedKey == null) {
            return;
        }
        ObjectOutputStream oos = null;
        FileOutputStream  fos = null;
        try {
            // Read-modify-write of the whole file with no locking; concurrent saves can overwrite
            // each other's changes.
            HashMap<String, HashMap<Integer, byte[]>> hmTmp = loadOfflineAuthRecord();
            if(hmTmp == null){
                hmTmp = new HashMap<String, HashMap<Integer, byte[]>>();
            }
            HashMap<Integer, byte[]> hm = (HashMap<Integer, byte[]>) hmTmp.get(account);
            if(hm == null){
                hm = new HashMap<Integer, byte[]>();
            }
            if(pinSalt != null){
                hm.put(INDEX_PINSALT, pinSalt);
            }
            if(counterC != null){
                hm.put(INDEX_COUNTER_C, counterC);
            }
            if (sharedKey != null){
                hm.put(INDEX_SHARED_KEY, sharedKey);
            }
            hmTmp.put(account, hm);
            // The whole map for all accounts is rewritten on each save, replacing the previous
            // file.
            fos = ctx.openFileOutput(OFFLINE_AUTHENTICATION_FILENAME, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(hmTmp);
            
        } catch (FileNotFoundException e) {
            LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
        } catch (IOException e) {
            LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
        } finally{
            try {
                if(oos != null) {
                    oos.close();
                }
                if(fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogUtil.log(Log.ERROR, TAG, e.getMessage(), null);
            }
        }
    }
      
    /**
     * Parses the decimal string held in the bytes into a long
     * @param counterC
     * @return CounterC value - long, or Long.MIN_VALUE if it is not a number
     */
    public static long bytesToLong(byte[] counterC) {
        String counterCstr = new String(counterC);
        return (long)NumberUtils.toLong(counterCstr, Long.MIN_VALUE);
    }
    
    public static byte[] longToBytes(long value) {
        return String.valueOf(value).getBytes();
    }
    
    public void savePinSaltData(byte[] pinSaltbyteArr, String account){
        saveOfflineAuthDataInAppLocalStorage(pinSaltbyteArr, null, null, account);
    }
    
    public void updateOfflineCounterInAppLocalStorage(byte[] counterCData, String account){
        saveOfflineAuthDataInAppLocalStorage(null, counterCData, null, account);
    }
    
}
