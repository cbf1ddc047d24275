package com.lanvebex.catjsystem.catjsysso;

/**
 * A dummy but light encoding/decoding scheme in Base 64.
 */
public class CryptBase64Impl implements CryptInterface
{
  /**
   * Encrypts the String in Base 64.
   *
   * @param aClearText The clear text string
   * @return the crypted/encoded string.
   */
  public String crypt(String aClearText)
  {
    // Bytes use the platform default charset, and a null text throws NullPointerException.
    return CATBase64Utils.encode(aClearText.getBytes());
  }

  /**
   * Decodes the String in Base 64.
   *
   * @param aCipherText The ciphered string.
   * @return the clear text string.
   */
  public String uncrypt(String aCipherText)
  {
    // Round trips only when the default charset matches the one crypt used.
    return new String(CATBase64Utils.decode(aCipherText));
  }
}
