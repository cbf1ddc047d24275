/*
 * Drives the UDDI name server pages through a browser session on a local servlet manager serving
 * the webapp, against an in-process registry with one publisher. The steps must run in order.
 * Saved settings give the later pages their registry, publish all comes before the query that
 * finds the echo entities, and unpublish all withdraws them at the end. Each step posts form
 * fields to html/UDDINameServer and checks the page text it returns.
 */
package com.lanvebex.catjwsnameserver.catjwsuddiui;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.catjsyhttp.localserver.BrowserSession;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import org.junit.Test;

import uddiv2.UddiRegistry;

/**
 * The name server dialogs as a browser drives them: registry settings, publish all, inquiry.
 */
public class UDDIDialogsTest
{
  @Test
  public void settingsPublishInquiry() throws Exception
  {
    UddiRegistry registry = new UddiRegistry(0);
    registry.addPublisher("nspublisher", "nspw");
    try {
      BrowserSession browser = new BrowserSession(new LocalServletManager("src/main/webapp", 0).getListeningPort());
      String first = browser.open("UDDINameServer");
      // Before any settings are saved, the page shows "(not set)".
      assertTrue(first, first.contains("(not set)"));
      // w is the dialog path that prefixes every field name; d also carries the JdgFrame=Main
      // parameter, so each call starts with d.
      String w = "Jdg_Root0_UDDINameServer_Main_", d = "JdgFrame=Main&" + w;
      String saved = browser.call("html/UDDINameServer", d + "Settings_Settings_TextFieldPublishUrl=" + registry.getPublishURL()
                          + "&" + w + "Settings_Settings_TextFieldInquiryUrl=" + registry.getInquiryURL()
                          + "&" + w + "Settings_Settings_TextFieldPublisherUsername=nspublisher"
                          + "&" + w + "Settings_Settings_TextFieldPublisherPassword=nspw"
                          + "&" + w + "Settings_Settings_ButtonSave=Activate");
      assertTrue(saved, saved.contains("Settings saved") && saved.contains(registry.getInquiryURL()));
      String published = browser.call("html/UDDINameServer", d + "Publish_Publish_ButtonPublishAll=Activate");
      assertTrue(published, published.contains("Published in "));
      String found = browser.call("html/UDDINameServer", d + "Inquiry_Inquiry_ButtonQuery=Activate");
      // The query must show the ICATEcho interface and the CATEcho implementation, counted as one
      // interface and two implementations.
      assertTrue(found, found.contains(">ICATEcho<") && found.contains(">CATEcho<") && found.contains("Interfaces(1), Implementations(2)"));
      assertTrue(browser.call("html/UDDINameServer", d + "Publish_Publish_ButtonUnpublishAll=Activate").contains("Withdrawn in "));
    } finally {
      // The registry is stopped even when a page check fails.
      registry.stop();
    }
  }
}
