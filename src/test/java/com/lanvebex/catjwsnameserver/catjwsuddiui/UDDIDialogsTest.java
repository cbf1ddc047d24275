package com.lanvebex.catjwsnameserver.catjwsuddiui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import uddiv2.UddiRegistry;

/**
 * The name server dialogs as a browser drives them: registry settings, publish all, inquiry.
 */
public class UDDIDialogsTest
{
  private String _root;
  private String _cookie;

  private String call(String uri, String post) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(_root + uri).openConnection();
    if (_cookie != null) c.setRequestProperty("Cookie", _cookie);
    if (post != null) {
      c.setDoOutput(true);
      OutputStream out = c.getOutputStream();
      out.write(post.getBytes("UTF-8"));
      out.close();
    }
    assertEquals(uri, 200, c.getResponseCode());
    String set = c.getHeaderField("Set-Cookie");
    if (set != null) _cookie = set.split(";")[0];
    InputStream in = c.getInputStream();
    String text = new String(in.readAllBytes(), "UTF-8");
    in.close();
    return text;
  }

  @Test
  public void settingsPublishInquiry() throws Exception
  {
    UddiRegistry registry = new UddiRegistry(0);
    registry.addPublisher("nspublisher", "nspw");
    try {
      _root = "http://localhost:" + new LocalServletManager("src/main/webapp", 0).getListeningPort() + "/RootServlet/";
      String first = call("html/UDDINameServer", null);
      assertTrue(first, first.contains("(not set)"));
      String w = "Jdg_Root0_UDDINameServer_Main_", d = "JdgFrame=Main&" + w;
      String saved = call("html/UDDINameServer", d + "Settings_Settings_TextFieldPublishUrl=" + registry.getPublishURL()
                          + "&" + w + "Settings_Settings_TextFieldInquiryUrl=" + registry.getInquiryURL()
                          + "&" + w + "Settings_Settings_TextFieldPublisherUsername=nspublisher"
                          + "&" + w + "Settings_Settings_TextFieldPublisherPassword=nspw"
                          + "&" + w + "Settings_Settings_ButtonSave=Activate");
      assertTrue(saved, saved.contains("Settings saved") && saved.contains(registry.getInquiryURL()));
      String published = call("html/UDDINameServer", d + "Publish_Publish_ButtonPublishAll=Activate");
      assertTrue(published, published.contains("Published in "));
      String found = call("html/UDDINameServer", d + "Inquiry_Inquiry_ButtonQuery=Activate");
      assertTrue(found, found.contains(">ICATEcho<") && found.contains(">CATEcho<") && found.contains("Interfaces(1), Implementations(2)"));
      assertTrue(call("html/UDDINameServer", d + "Publish_Publish_ButtonUnpublishAll=Activate").contains("Withdrawn in "));
    } finally {
      registry.stop();
    }
  }
}
