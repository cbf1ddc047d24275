/*
 * Tests the Java and WSDL frontends that turn an interface description into a model of interfaces,
 * methods, parameters and types. The Java cases either copy sources into a temporary framework
 * layout, or compile a small interface with the system compiler and pass its class folder by URL.
 * The WSDL cases parse the sample file, an inline document-literal file, and two files that import
 * each other. onlyMethod holds the checks shared by the Java and WSDL forms of ICATEcho.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.JavaFrontend;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.JavaFrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.WSDLFrontend;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.WSDLFrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds the interface model of the sample service ICATEcho from its Java source and from its WSDL.
 */
public class FrontendTest
{
  /**
   * Gives each test a new directory that is deleted after it.
   */
  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();

  /**
   * Parses one source and takes the first interface. It asserts that the interface is ICATEcho
   * with exactly one method, echo, whose first parameter text and return value are both strings
   * compared by qualified name. It returns the method so each test can check format-specific
   * details.
   */
  private static IMethod onlyMethod(IFrontend frontend, String source) throws Exception
  {
    IInterface itf = (IInterface) frontend.parse(new String[] {source}).getInterfaces().iterator().next();
    assertEquals("ICATEcho", itf.getName().getLocalPart());
    assertEquals(1, itf.getMethods().size());
    IMethod m = (IMethod) itf.getMethods().get(0);
    assertEquals("echo", m.getName().getLocalPart());
    // Only the first parameter is checked; the parameter count is not asserted.
    IParameter p = (IParameter) m.getParameters().get(0);
    assertEquals("text", p.getName().getLocalPart());
    assertEquals(IType.STRING_QNAME, p.getType().getName());
    assertEquals(IType.STRING_QNAME, m.getReturnParameter().getType().getName());
    return m;
  }

  @Test
  public void javaSource() throws Exception
  {
    // the source as it lies in a framework: <framework>/PublicInterfaces/<package path>
    File src = new File(_tmp.getRoot(), "CATJWSInfra/PublicInterfaces");
    String path = "com/lanvebex/catjwsinfra/catjwssample/ICATEcho.java";
    new File(src, path).getParentFile().mkdirs();
    // Copies the real ICATEcho source from src/main/java into that layout.
    Files.copy(new File("src/main/java", path).toPath(), new File(src, path).toPath());
    JavaFrontend frontend = new JavaFrontend(new JavaFrontendSpec());
    frontend.setOptions(Collections.singletonMap(JavaFrontendSpec.SRC_OPTION, src.getPath()));
    IMethod m = onlyMethod(frontend, "com.lanvebex.catjwsinfra.catjwssample.ICATEcho");
    // The namespace comes from the framework folder names, not the Java package: CATJWSInfra and
    // PublicInterfaces plus ICATEcho give urn:com:lanvebex:CATJWSInfra:PublicInterfaces:ICATEcho.
    assertEquals("urn:com:lanvebex:CATJWSInfra:PublicInterfaces:ICATEcho", m.getInterface().getName().getNamespaceURI());
    // Trimmed so only the text of the Java doc comment is compared.
    assertEquals("Returns the text prefixed by \"echo: \"; an empty text is refused with error 1.", m.getDocumentation().trim());
  }

  @Test
  public void classFromUrl() throws Exception
  {
    // an interface compiled outside the class path, found through -url
    File src = new File(_tmp.getRoot(), "wsurl/IGreeting.java");
    src.getParentFile().mkdirs();
    Files.write(src.toPath(), "package wsurl; public interface IGreeting { String greet(String name) throws com.lanvebex.catjwsinfra.CATServiceException; }".getBytes("UTF-8"));
    File classes = _tmp.newFolder("classes");
    // The compiler returns 0 on success; the classes go to a folder that is not on the class path.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
    JavaFrontendSpec spec = new JavaFrontendSpec();
    // URL_OPTION is the only way this class can be found, since no source folder is given.
    spec.addOption(JavaFrontendSpec.URL_OPTION, classes.toURI().toURL().toString());
    spec.addOption(JavaFrontendSpec.AUTO_OPTION, "true");
    // resolve builds the frontend from the options added to the spec.
    IInterface itf = (IInterface) spec.resolve().parse(new String[] {"wsurl.IGreeting"}).getInterfaces().iterator().next();
    assertEquals("IGreeting", itf.getName().getLocalPart());
    assertEquals("greet", ((IMethod) itf.getMethods().get(0)).getName().getLocalPart());
  }

  @Test
  public void returnTypeBelowInterfaceLevelRefused() throws Exception
  {
    // an L1 interface whose method takes nothing and returns a bean of no CAA level breaks the CAA closure
    File src = new File(_tmp.getRoot(), "CATJWSInfra/PublicInterfaces");
    String bean = "com/lanvebex/catjwsinfra/uddi/model/BindingTModelInfo.java";
    new File(src, bean).getParentFile().mkdirs();
    // The bean's source is placed under the source folder beside the new interface.
    Files.copy(new File("src/main/java", bean).toPath(), new File(src, bean).toPath());
    File itf = new File(src, "wsbox/IBindings.java");
    itf.getParentFile().mkdirs();
    // The @CAA2Level L1 tag sits on its own line of the doc comment; the method's return type is
    // the copied bean.
    Files.write(itf.toPath(), ("package wsbox; import com.lanvebex.catjwsinfra.CATServiceException; /** Bindings.\n @CAA2Level L1 */"
      + " public interface IBindings { public com.lanvebex.catjwsinfra.uddi.model.BindingTModelInfo first() throws CATServiceException; }").getBytes("UTF-8"));
    File classes = _tmp.newFolder("classes");
    // Only the interface is compiled; the bean class it names is already on the test class path.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), itf.getPath()));
    JavaFrontendSpec spec = new JavaFrontendSpec();
    spec.addOption(JavaFrontendSpec.URL_OPTION, classes.toURI().toURL().toString());
    spec.addOption(JavaFrontendSpec.SRC_OPTION, src.getPath());
    try {
      // Parsing must fail with a FrontendException whose message names the method first.
      spec.resolve().parse(new String[] {"wsbox.IBindings"});
      fail("return type below the interface's CAA level accepted");
    } catch (FrontendException e) {
      // The full message is passed as the assertion message, so any other text is shown on
      // failure.
      assertTrue(e.getMessage(), e.getMessage().startsWith("CAA transitive closure broken. The method first "));
    }
  }

  @Test
  public void wsdlFile() throws Exception
  {
    IMethod m = onlyMethod(new WSDLFrontend(new WSDLFrontendSpec()),
                           "src/main/webapp/resources/wsdl/CATJWSInfra/CATJWSSample/ICATEcho.wsdl");
    assertEquals(IMethod.Style.RPC, m.getStyle());
    // Compared untrimmed, and unlike the Java doc it has no sentence about error 1.
    assertEquals("Returns the text prefixed by \"echo: \".", m.getDocumentation());
  }

  @Test
  public void wsdlDocumentLiteral() throws Exception
  {
    // schemas that declare their own prefixes, one imported by namespace only; a one-way operation
    File wsdl = new File(_tmp.getRoot(), "IBox.wsdl");
    // The Box type is declared in urn:box:types. The schema for urn:box imports it by namespace
    // only, with no location, and each schema declares its own xsd prefix. The operation has only
    // an input, which makes it one-way.
    Files.write(wsdl.toPath(), ("<definitions targetNamespace='urn:box' xmlns='http://schemas.xmlsoap.org/wsdl/'"
      + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:tns='urn:box'><types>"
      + "<xsd:schema targetNamespace='urn:box:types' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
      + "<xsd:complexType name='Box'><xsd:sequence><xsd:element name='text' type='xsd:string'/></xsd:sequence></xsd:complexType>"
      + "</xsd:schema><xsd:schema targetNamespace='urn:box' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:box:types'>"
      + "<xsd:import namespace='urn:box:types'/><xsd:element name='put'><xsd:complexType><xsd:sequence>"
      + "<xsd:element name='box' type='t:Box'/></xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
      + "<message name='put'><part name='parameters' element='tns:put'/></message>"
      + "<portType name='IBox'><operation name='put'><input message='tns:put'/></operation></portType>"
      + "<binding name='IBoxBinding' type='tns:IBox'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
      + "<operation name='put'><soap:operation soapAction='urn:box#put' style='document'/><input><soap:body use='literal'/></input>"
      + "</operation></binding></definitions>").getBytes("UTF-8"));
    IInterface itf = (IInterface) new WSDLFrontend(new WSDLFrontendSpec()).parse(new String[] {wsdl.getPath()}).getInterfaces().iterator().next();
    IMethod m = (IMethod) itf.getMethods().get(0);
    // A one-way operation has no return parameter.
    assertNull(m.getReturnParameter());
    IStructureType box = (IStructureType) ((IParameter) m.getParameters().get(0)).getType();
    // The first parameter's type must resolve, across the two schemas, to a structure with one
    // field.
    assertEquals(1, box.getFields().size());
  }

  /**
   * The timeout fails the test if the mutual imports send the parser into a loop.
   */
  @Test(timeout = 10000)
  public void wsdlFilesImportingEachOther() throws Exception
  {
    String echo = new String(Files.readAllBytes(new File("src/main/webapp/resources/wsdl/CATJWSInfra/CATJWSSample/ICATEcho.wsdl").toPath()), "UTF-8");
    File wsdl = new File(_tmp.getRoot(), "ICATEcho.wsdl");
    // Inserts an import of IOther.wsdl before the first message element, and IOther.wsdl imports
    // ICATEcho.wsdl back, forming a cycle. Both files share the temporary folder, so the relative
    // locations resolve.
    Files.write(wsdl.toPath(), echo.replaceFirst("<message", "<import namespace='urn:other' location='IOther.wsdl'/><message").getBytes("UTF-8"));
    Files.write(new File(_tmp.getRoot(), "IOther.wsdl").toPath(), ("<definitions targetNamespace='urn:other' xmlns='http://schemas.xmlsoap.org/wsdl/'>"
      + "<import namespace='urn:com:lanvebex:CATJWSInfra:CATJWSSample:ICATEcho' location='ICATEcho.wsdl'/></definitions>").getBytes("UTF-8"));
    // The cycle must still yield the single echo method.
    onlyMethod(new WSDLFrontend(new WSDLFrontendSpec()), wsdl.getPath());
  }
}
