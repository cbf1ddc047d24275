package com.lanvebex.catjwsinfra.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.catjwsinfra.uddi.model.BindingTemplateInfo;
import com.lanvebex.catjwsinfra.uddi.model.PortTypeTModelInfo;
import com.lanvebex.catjwsnameserver.catjwsuddiui.UDDI;

import java.util.Vector;

import org.junit.Test;

import uddiv2.UddiRegistry;

/**
 * Publishes the CAA descriptors of the install tree to a UDDI v2 registry on localhost, reads
 * them back through the inquiry API, then withdraws them.
 */
public class PublishTest
{
  @Test
  public void publishInquireUnpublish() throws Exception
  {
    UddiRegistry registry = new UddiRegistry(0);
    registry.addPublisher("publisher", "pubpw");
    if (CATPersistencyManager.getInstance("JSystem") == null)
      CATPersistencyManager.createInstance("JSystem", null);
    CATEnvironment env = new CATEnvironment("wsuddi");
    env.setValue("CATInstallPath", "src/main/webapp");
    env.setValue("CATUserSettingPath", "wsuddi");
    env.setValue("CATUDDIInquiryURL", registry.getInquiryURL());
    env.setValue("CATUDDIPublishURL", registry.getPublishURL());
    env.save();
    CATSession session = new CATSession(null, "en", "wsuddi", null);
    session.setProperty("HTTP.Server", "http://localhost:8080");
    session.setProperty("HTTP.ContextPath", "/RootServlet");
    CATSession.setCurrentSession(session);
    // the publisher's credentials, stored as the settings dialog stores them
    CATSetting settings = new CATSetting(env, true);
    settings.setString("UDDIRegistry", "CATUDDIPublisherUsr", "publisher", 0);
    settings.setString("UDDIRegistry", "CATUDDIPublisherPwd", CATBase64Utils.encode("wrong".getBytes()), 0);
    settings.saveRepo("UDDIRegistry");
    try {
      try {
        new Connection(session).getPublishProxy().publishAll(false);
        fail("wrong password accepted");
      } catch (UDDIPublishException e) {
      }
      settings.setString("UDDIRegistry", "CATUDDIPublisherPwd", CATBase64Utils.encode("pubpw".getBytes()), 0);
      settings.saveRepo("UDDIRegistry");
      Connection connection = UDDI.getConnection();
      connection.getPublishProxy().publishAll(false);

      Inquiry inquiry = connection.getInquiryProxy();
      Vector portTypes = inquiry.getPortTypeTModelInfos();
      assertEquals(1, portTypes.size());
      PortTypeTModelInfo portType = (PortTypeTModelInfo) portTypes.get(0);
      assertEquals("ICATEcho", portType.getTModelName());
      assertEquals("http://localhost:8080/RootServlet/file/resources/wsdl/CATJWSInfra/CATJWSSample/ICATEcho.wsdl",
                   portType.getWsdlItfOverviewUrl());
      String serviceKey = inquiry.getBusinessServiceKey("CATEcho");
      BindingTemplateInfo binding = inquiry.getBindingTemplate(serviceKey);
      assertEquals("http://localhost:8080/RootServlet/servicerouter?service=urn!com!lanvebex!CATJWSInfra!CATJWSSample!CATEcho",
                   binding.getAccessPoint());
      assertEquals(portType.getTModelKey(), binding.getPortTypeTModelKey());
      assertEquals(inquiry.getBindingTModelKey("ICATEchoBinding"), binding.getBindingTModelKey());

      connection.getPublishProxy().unpublishAll();
      assertNull(inquiry.getDefaultCategoryInfo());
    } finally {
      CATSession.removeSession(session);
      registry.stop();
    }
  }
}
