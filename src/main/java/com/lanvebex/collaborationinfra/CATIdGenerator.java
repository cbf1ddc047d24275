package com.lanvebex.collaborationinfra;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/* Class used to generate unique ids which are URL friendly */

public class CATIdGenerator
{
   /* returns a unique 32 character hex hash code, or null on failure. */

   static public String generate()
   {
      String sRet = null;

      /* md5 of the local host, the current time and a secure random number */
      try
      {
         // Digest input is host string + time in milliseconds + a secure random long, so two calls
         // in the same millisecond still differ through the random part.
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         SecureRandom subscriberRandom = new SecureRandom();
         md5.update((InetAddress.getLocalHost().toString() + System.currentTimeMillis() + Long.toString(subscriberRandom.nextLong())).getBytes());
         byte bRet[] = md5.digest();

         StringBuffer sb = new StringBuffer();
         // Each of the 16 digest bytes becomes two hex digits, with zero padding; for example,
         // byte 0x0a gives "0a", and the result is always 32 characters.
         for (int i = 0; i < bRet.length; i++)
         {
            int iZ = (int)(bRet[i]) & 0x000000ff;
            if (iZ < 16) sb.append('0');
            sb.append(Integer.toHexString(iZ));
         }
         sRet = sb.toString();
      }
      catch(NoSuchAlgorithmException noAlg)
      {
         noAlg.printStackTrace();
      }
      catch(UnknownHostException unknownHost)
      {
         unknownHost.printStackTrace();
      }

      return sRet;
   }

}
