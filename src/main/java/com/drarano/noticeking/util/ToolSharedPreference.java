/*
 * Wraps one SharedPreferences file, named "config" unless another name is given, with typed save
 * and get calls and two ways of storing whole serialized objects as strings. saveObject and
 * readObject turn Java serialization bytes into uppercase hex through bytesToHexString and
 * StringToBytes, while set and get use Base64, so a key written by one pair cannot be read back by
 * the other. Writes go through commit, which writes synchronously. getInstance hands out one
 * shared instance built from the first context it is given.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;
import java.util.Set;

public class ToolSharedPreference {

	/**
	 * Shared instance behind getInstance; being static, it lives as long as the class stays
	 * loaded.
	 */
	private static ToolSharedPreference helper;
	private String name = "config";
	private SharedPreferences sp = null;
	
	public ToolSharedPreference(Context context) {
		// The application context keeps the shared instance from holding on to an activity.
		sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public ToolSharedPreference(Context ctx, String sprefname) {
		// A null or empty name keeps the default "config" file.
		if (sprefname != null && sprefname.length() > 0) {
			name = sprefname;
		}
		sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		
	}
	/**
	 * Creates the instance on the first call only; later calls ignore their context and return the
	 * same object bound to "config".
	 */
	public static ToolSharedPreference getInstance(Context context) {
		if (helper == null) {
			helper = new ToolSharedPreference(context);
		}
		return helper;
	}

	public void saveStringData(String key, String value) {
		// commit blocks until the value is written; its success flag is dropped here, unlike
		// removeData, which returns it.
		sp.edit().putString(key, value).commit();
	}

	public void saveBooleanData(String key, Boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void saveIntData(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
	
	public void saveLongData(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public void saveFloatData(String key, float value) {
		sp.edit().putFloat(key, value).commit();
	}

	public void saveStringSetData(String key, Set<String> values) {
		sp.edit().putStringSet(key, values).commit();;
	}

	public String getStringData(String key, String defaultVal) {
		return sp.getString(key, defaultVal);
	}
	
	public boolean getBooleanData(String key, boolean defVar) {
		return sp.getBoolean(key, defVar);
	}

	public int getIntData(String key, int defVar) {
		return sp.getInt(key, defVar);
	}
	
	public long getLongData(String key, long defVar) {
		return sp.getLong(key, defVar);
	}

	public float getFloatData(String key, float defVar) {
		return  sp.getFloat(key, defVar);
	}
	
	// The first argument is used as the lookup key; a missing key returns null
	public Set<String> getStringSetData(String key, String defaultVal) {
		return sp.getStringSet(key, null);
	}
	

	public boolean removeData(String key) {
		return sp.edit().remove(key).commit();
	}
	/**
	 * The map holds every key in this file, including the hex and Base64 strings written by the
	 * object methods.
	 */
	public Map<String, ?> getAll() {
		return sp.getAll();
	}
	
	/**
	 * 清空缓存中的数据
	 */
	public void Clear() {
		// Removes every key in this file, not only those written through this class.
		if (sp != null)
			sp.edit().clear().commit();
		
	}
	
	/**
	 * 保存对象
	 * @param context
	 * @param key
	 * @param obj
	 */
	public void saveObject(Context context, String key, Object obj){  
        // The object and everything it references must be Serializable; otherwise writeObject
        // throws an IOException, which is printed, and nothing is stored.
        try {  
            // 保存对象  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            ObjectOutputStream oos = new ObjectOutputStream(baos);  
            // 将对象放到OutputStream中  
            oos.writeObject(obj);  
            // 将对象转换成byte数组，并将其转为16进制字符串  
            String objectStr = bytesToHexString(baos.toByteArray()); 
            sp.edit().putString(key, objectStr).commit();
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }
	
	 /** 
     * 将byte数组转换为字符串 
     * @param bytes 需要转化成字符串的byte数组 
     * @return 字符串 
     */  
	   public  String bytesToHexString(byte[] bytes) {
	        // Each byte becomes exactly two uppercase hex digits, so the result is twice the array
	        // length: byte 10 gives "0A", and byte -1 gives 255 and so "FF".
	        if (bytes == null) return null;

	        if (bytes.length == 0) return "";

	        int len = bytes.length;

	        StringBuffer buffer = new StringBuffer(len);

	        for (int i = 0; i < len; i++) {

	            // Masking with 0xff maps a negative byte to 0–255, so toHexString never prints a
	            // sign-extended value such as "ffffffff".
	            int intV = bytes[i] & 0xff;

	            String hv = Integer.toHexString(intV);

	            // Values below 16 give one digit; the leading zero keeps every byte two characters
	            // wide, which StringToBytes depends on.
	            if (hv.length() < 2) {
	                buffer.append(0);
	            }

	            buffer.append(hv.toUpperCase());

	        }

	        return buffer.toString();
	    }
	
	/**
	 * 读取对象
	 * @param context
	 * @param key
	 * @return
	 */
	public Object readObject(Context context, String key){
		Object obj = null;
        try {  
            // 读取对象  
            if (sp.contains(key)) {  
                String objectVal = sp.getString(key, "");
                if(!TextUtils.isEmpty(objectVal)){
                	byte[] buffer = StringToBytes(objectVal);
                    ByteArrayInputStream bais = new ByteArrayInputStream(buffer);  
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // The stored class must still be loadable and serialization-compatible;
                    // ClassNotFoundException and stream errors are printed and null is returned.
                    obj = ois.readObject();  
                }
            }  
        } catch (StreamCorruptedException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        }
		return obj;
	}
	
	/**
	 * Reverses bytesToHexString two characters at a time, so "0AFF" gives bytes 10 and -1; with an
	 * odd length the last character is dropped, since bLen is sLen / 2.
	 */
	public byte[] StringToBytes(String str) {
        int sLen = str.length();
        int bLen = sLen / 2;
        byte[] b = new byte[bLen];
        char[] sc = str.toCharArray();
        for (int i = 0; i < bLen; i++) {
            int pos = i * 2;
            // The first digit fills the high four bits and the second the low four: 'F','F' gives
            // 15 << 4 | 15 = 255, stored as (byte) -1.
            b[i] = (byte) (toByte(sc[pos]) << 4 | toByte(sc[pos + 1]));
        }
        return b;
    }
	
	private byte toByte(char c) {
        // Only the digits 0-9 and uppercase A-F are found, matching what bytesToHexString writes;
        // any other character gives -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }
	
	/**
	 * 移除对象
	 * @param context
	 * @param key
	 */
	public void clearObject(Context context, String key){
        sp.edit().remove(key).commit();
	}
	public <T> boolean set(Context context,String tag, T data) {
		 
		  if (sp == null)
		  {
			  sp=context. getSharedPreferences (name, Context.MODE_PRIVATE);
		  }
		   ByteArrayOutputStream baos = null ; 
		   ObjectOutputStream oos = null ; 
		   try {  
		        baos = new ByteArrayOutputStream ();  
		       oos = new ObjectOutputStream (baos);  
		         oos.writeObject (data);  
		       // 将序列化的数据进行base64编码后保存  
		       String bytesToHexString = new String (Base64. encode(baos.toByteArray (), 0)); 		     
		       SharedPreferences.Editor sha = sp.edit (); 		     
		       sha.putString (tag,bytesToHexString).apply ();   
		       sha.commit();
		       // Any exception, such as a non-serializable object, is printed and falls through to
		       // return false.
		       return   true ;  
		  } catch (Exception e) {
		       e.printStackTrace();
		  } finally {  
		       // Both streams are closed on every path; close errors are ignored, as the data
		       // lives only in memory.
		       if (oos != null ) {  
		           try {  
		               // 关闭ObjectOutputStream
		               oos.close();  
		           } catch (IOException e) {  
		           }  
		       }  
		     if (baos != null ) {  
		           try {  
		               // 关闭ByteArrayOutputStream
		               baos.close();  
		           } catch (IOException e) {  
		           }  
			}  
		   }   		  
		  return   false ;  
	}


	@SuppressWarnings("unchecked")
	public <T> T get(Context context,String tag) {
		  
		  if (sp == null)
		  {
			  sp=context. getSharedPreferences (name, Context.MODE_PRIVATE);
		  }
		  String productBase64 = sp.getString (tag, null );
		  // A missing key returns null before any decoding.
		  if (productBase64 == null )
		       return null;
		   // 读取字节
		   byte[] base64 = Base64. decode (productBase64. getBytes (), 0); 
		   // 封装到字节流
		   ByteArrayInputStream bais = null ; 
		   // 再次封装
		   ObjectInputStream bis = null ; 
		   T o=null ;   
		   try {
		        bais = new ByteArrayInputStream (base64);  
		        bis = new ObjectInputStream (bais);  
		         // Because of erasure the cast is unchecked, so a stored value of another type
		         // fails only where the caller uses it; decode and deserialization errors are
		         // swallowed and give null.
		         o = (T) bis.readObject ();  
		   } catch (Exception e) {  
		   } finally {  
		       if (bais != null ) {  
		           try {  
		                // 关闭ByteArrayInputStream
		               bais.close();   
		           } catch (IOException e) {  
		           }
		       }    	// 关闭ObjectInputStream   	
		   	if (bis != null ) {  
		           try {  
		               bis.close();  
		          } catch (IOException e) {  
		            }  
			}  
		  }    	return  o; 
	

				  
		 }

	
}
