package com.lanvebex.catjwsinfra.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

import org.junit.Test;

import uddiv2.UddiRegistry;

/**
 * Publishing with a wrong publisher password is refused by the UDDI v2 registry (publish and
 * inquiry themselves are run by UDDIDialogsTest).
 */
public class PublishTest
{
  @Test
  public void wrongPasswordRefused() throws Exception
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
    CATSession.setCurrentSession(session);
    // the publisher's credentials, stored as the settings dialog stores them
    CATSetting settings = new CATSetting(env, true);
    settings.setString("UDDIRegistry", "CATUDDIPublisherUsr", "publisher", 0);
    settings.setString("UDDIRegistry", "CATUDDIPublisherPwd", CATBase64Utils.encode("wrong".getBytes()), 0);
    settings.saveRepo("UDDIRegistry");
    try {
      new Connection(session).getPublishProxy().publishAll(false);
      fail("wrong password accepted");
    } catch (UDDIPublishException e) {
      assertEquals("Unable to publish default category tModel", e.getMessage());
    } finally {
      CATSession.removeSession(session);
      registry.stop();
    }
  }
}
