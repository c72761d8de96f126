/*
 * Computes a SHA-1 digest of a string's ISO-8859-1 bytes and returns it as 40 lowercase hex
 * characters. If the algorithm or charset lookup fails, it logs the error and returns null
 * instead.
 */
package net.elbevio.younity.presentation.view.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.elbevio.younity.Logger;

public class HashUtil {
	
	  private static String convertToHex(byte[] data) { 
	        StringBuilder buf = new StringBuilder();

	        for (byte b : data) { 
	            // Each byte is written high nibble first, then low nibble, because the loop body
	            // runs twice as two_halfs goes 0 then 1; for example, 0x3F gives "3f". The
	            // unsigned shift plus mask keeps negative bytes in 0..15.
	            int halfbyte = (b >>> 4) & 0x0F;
	            int two_halfs = 0;
	            do { 
	                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
	                halfbyte = b & 0x0F;
	            } while(two_halfs++ < 1);
	        } 
	        return buf.toString();
	    } 
	
	public static String sha1Hash(String text) {
        try { 
        	MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash;
            // All encoded bytes are hashed. ISO-8859-1 turns each char into one byte, except that a
            // surrogate pair becomes a single '?'; chars it cannot map become '?', not an error.
            byte[] textBytes = text.getBytes("iso-8859-1");
            md.update(textBytes, 0, textBytes.length);
            sha1hash = md.digest();
            return convertToHex(sha1hash);
        } catch(NoSuchAlgorithmException e) {
            Logger.e("YounityLoginInformation#sha1Hash", "Error finding hashing algorithm", e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("YounityLoginInformation#sha1Hash", "Error while encoding hashed password", e);
        }
        return null;
    }
	

}
