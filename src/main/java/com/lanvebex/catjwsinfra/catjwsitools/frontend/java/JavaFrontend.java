package com.lanvebex.catjwsinfra.catjwsitools.frontend.java;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendBase;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.ParserModel;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.ParserResult;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser.CommentModel;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser.CommentResult;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.GUID;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.JavaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.Namespaces;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.namespace.QName;

/**
 * Java front end.
 **/
public class JavaFrontend extends FrontendBase {

    /**
     * Creates the front end for the given specification.
     **/
    public JavaFrontend(FrontendSpec spec) {
        super(spec);
    }

    /**
     * Parses the given interface classes into an IModel.
     **/
    public IModel parse(String[] interfaceClassNames) throws FrontendException {
        // Unless auto mode is on, a fresh source parser is built from the source directories
        // collected so far, so setOptions must run before parse. In auto mode the parser is never
        // assigned here, so it stays null unless an earlier call set it, and parameter names and
        // the V5 location fall back to generated values.
        if (!_auto)
            _javaParser = new ParserModel(_srcDirs);
        _factory = new JavaFactory(_javaParser, _commentParser, _srcDirs);

        // Use the current classLoader if no urls were passed
        ClassLoader urlClassLoader = this.getClass().getClassLoader();

        // Create our URLClassLoader if some urls were passed
        if (_urls.size() > 0) {
            try {
                // Instantiates the URLClassLoader dynamically
                Class urlClassLoaderClass = Class.forName("java.net.URLClassLoader");

                // Instantiates
                Class[] constructorSignature = new Class[1];
                // The URL array class is looked up once and cached in a static field, so later
                // calls reuse it.
                constructorSignature[0] = (urlClass == null ? (urlClass = classForName("[Ljava.net.URL;")) : urlClass);

                Object[] constructorParam = new Object[1];
                // The constructor takes a single URL[] argument, so the list is turned into an
                // array and wrapped as the only element of the argument array.
                constructorParam[0] = _urls.toArray(new URL[_urls.size()]);
                Constructor constructor = urlClassLoaderClass.getConstructor(constructorSignature);
                // If this reflective creation fails, the stack trace is printed and the current
                // class loader is kept, so loading goes on rather than stopping.
                urlClassLoader = (ClassLoader) constructor.newInstance(constructorParam);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Keyed by the fully qualified class name, so a class named twice in the input yields only
        // one interface in the model.
        Map ifaces = new HashMap();

        for (int i = 0; i < interfaceClassNames.length; i++) {
            try {
                // Class.forName is only reached if getClassLoader returned null, which happens for
                // classes on the bootstrap path.
                Class clazz = (urlClassLoader != null ? urlClassLoader.loadClass(interfaceClassNames[i])
                        : Class.forName(interfaceClassNames[i]));
                if (clazz.isInterface()) {
                    IInterface iface = processInterface(clazz);
                    ifaces.put(clazz.getName(), iface);
                } else {
                    throw new FrontendException("JavaFrontend error: The class "
                            + interfaceClassNames[i] + " is not an interface");
                }
            } catch (ClassNotFoundException e) {
                throw new FrontendException("JavaFrontend error: Unable to find class "
                        + interfaceClassNames[i], e);
            }
        }
        // The model name is fixed and both namespaces and imports are passed as null; only the set
        // of interfaces varies.
        return _factory.createModel(new QName("Default model"), null, /* namespaces */
                null, /* imports */ new HashSet(ifaces.values()));
    }

    /**
     * Processes the options passed to the frontend.
     **/
    public void setOptions(Map options) throws FrontendException {
        // Keys are matched against the option names; unknown keys are ignored without error.
        Set entrys = options.entrySet();
        for (Iterator it = entrys.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            if (key.equals(JavaFrontendSpec.URL_OPTION)) {
                List values;
                // A single value may arrive as a String or several as a List, so both shapes are
                // turned into a list.
                if (entry.getValue() instanceof String) {
                    values = new ArrayList();
                    values.add(entry.getValue());
                } else {
                    values = (List) entry.getValue();
                }
                for (int j = 0, length = values.size(); j < length; j++) {
                    try {
                        // Every URL is checked as it is added, and the first malformed one aborts
                        // the whole call, so URLs already added before it stay in the list.
                        _urls.add(new URL((String) values.get(j)));
                    } catch (MalformedURLException e) {
                        throw new FrontendException("JavaFrontend error: Malformed URL "
                                + values.get(j), e);
                    }
                }
            } else
            if (key.equals(JavaFrontendSpec.SRC_OPTION)) {
                List values;
                if (entry.getValue() instanceof String) {
                    values = new ArrayList();
                    values.add(entry.getValue());
                } else {
                    values = (List) entry.getValue();
                }
                MainUtils.addAll(_srcDirs, values);
            } else
            if (key.equals(JavaFrontendSpec.AUTO_OPTION)) {
                try {
                    // Boolean.valueOf is true only for "true", ignoring case; any other string
                    // gives false. A value that is not a String fails the cast and is reported as
                    // invalid.
                    _auto = Boolean.valueOf((String) entry.getValue()).booleanValue();
                } catch (Throwable th) {
                    throw new FrontendException("JavaFrontend error: Invalid " + JavaFrontendSpec.AUTO_OPTION + " value:" + entry.getValue(), th);
                }
            }
        }
    }

    /**
     * Builds the model interface for the given public java interface.
     **/
    IInterface processInterface(Class iface) throws FrontendException {
        String fullClassName = iface.getName();
        // Only public interfaces are accepted, because they are loaded by name and inspected
        // through reflection.
        if ((iface.getModifiers() & Modifier.PUBLIC) == 0) {
            throw new FrontendException("JavaFrontend error: The " + fullClassName + " interface is not public");
        }

        // Retrieves the local name from the full class name
        String modelFramework = "framework";
        // These placeholders are the location used when no source was parsed.
        String modelModule = "module";
        String interfaceName = MainUtils.getLocalName(fullClassName);
        ParserResult parsingResult = null;
        if (_javaParser != null) {
            parsingResult = _javaParser.parseClass(fullClassName);
            // The interface namespace is built from the framework and module taken from the source
            // file's path.
            String[] framework = getV5Location(parsingResult.getFile());
            modelFramework = framework[0];
            modelModule = framework[1];
        }
        QName interfaceQName = new QName(Namespaces.getWsdlNamespace(modelFramework, modelModule, interfaceName),
                interfaceName);
        // The direction sets are shared by every parameter of the same kind. Holder parameters are
        // later detected by comparing against sentAndReturnedSet by reference, so these instances
        // must not be replaced.
        Set sentSet = new TreeSet();
        sentSet.add(IParameter.Direction.IN);
        Set returnedSet = new TreeSet();
        returnedSet.add(IParameter.Direction.OUT);
        Set sentAndReturnedSet = new TreeSet();
        sentAndReturnedSet.add(IParameter.Direction.IN);
        sentAndReturnedSet.add(IParameter.Direction.OUT);

        // getMethods also returns inherited interface methods. The loop runs from the last method
        // to the first.
        Method[] methods = iface.getMethods();
        List ifaceMethods = new ArrayList(methods.length);

        // Parses methods
        for (int i = methods.length - 1; i >= 0; i--) {

            List _throws = new ArrayList(); // Accumulates exceptions in this list
            Class[] methodExceptions = methods[i].getExceptionTypes();
            if (methodExceptions != null) {
                for (int k = 0; k < methodExceptions.length; k++) {
                    _throws.add(methodExceptions[k]);
                }
            }

            // Checks that the first declared exception is CATServiceException
            if (_throws.size() == 0 || !_throws.get(0).equals((catServiceExceptionClass == null ? (catServiceExceptionClass = classForName("com.lanvebex.catjwsinfra.CATServiceException"))
                    : catServiceExceptionClass)))
                throw new FrontendException("The " + methods[i] + " method has an unexpected throws clause: " + _throws);

            String implDescription = null;
            List implOtherComments = null;
            Map implParameters = null;
            Map implReplicas = null;
            List methodParametersName = null;

            if (parsingResult != null) {
                // Retrieves comments
                String textComment = parsingResult.getComment(methods[i].toString());
                if (textComment != null) {
                    CommentResult implComment = _commentParser.parseComment(textComment);
                    implDescription = implComment.getDescription();
                    implParameters = implComment.getParametersDescription();
                    implReplicas = implComment.getReplicas();
                    implOtherComments = implComment.getOtherComments();
                }
            }

            // Retrieves parameters
            Class[] methodParamClass = methods[i].getParameterTypes();
            List methodParam = new ArrayList(methodParamClass.length);
            Object invoke = null;
            if (_javaParser != null) {
                // If the source has been parsed then retrieves parameters name
                methodParametersName = parsingResult.getParameterNames(methods[i].toString());
            } else {
                methodParametersName = new ArrayList();
                for (int j = 0; j < methodParamClass.length; j++) {
                    methodParametersName.add("param" + j);
                }
            }

            // If there is no parameter name for the parameter, then we have discrepancy between the parsed
            // version and
            // the compiled version of the interface
            if ((methodParametersName == null) || (methodParametersName.size() != methodParamClass.length)) {
                throw new FrontendException("The compiled version of the method " + methods[i]
                        + " differs from the source version in " + parsingResult.getFile());
            }

            // Creates the parameters for the current method
            for (int j = 0; j < methodParamClass.length; j++) {
                boolean isHolder = (holderClass == null ? (holderClass = classForName("com.lanvebex.catjwsinfra.catjwsitype.Holder"))
                        : holderClass).isAssignableFrom(methodParamClass[j]);
                TreeSet direction = (isHolder ? (TreeSet) sentAndReturnedSet : (TreeSet) sentSet);

                // Retrieves javadoc comments for the current parameter
                String paramName = (String) methodParametersName.get(j);
                // A replica entry in the javadoc for the parameter's name overrides the type name
                // derived from the Java class.
                QName paramQName = (implReplicas != null && implReplicas.containsKey(paramName) ? (QName) implReplicas.get(paramName)
                        : JavaFactory.getExternalName(methodParamClass[j]));
                IType type = _factory.createType(paramQName);
                String paramDescription = (implParameters != null ? (String) implParameters.get(paramName) : null);

                IParameter createdParameter = _factory.createParameter(type, paramDescription, // doc
                        null, // other comments
                        new QName(paramName), direction);
                // This is a reference comparison that selects holder parameters only.
                if (direction == sentAndReturnedSet) {

                    String hModelFramework = "framework";
                    String hModelModule = "module";
                    if (_javaParser != null) {
                        // Each holder class's parsed source is cached, so a holder used by many
                        // methods is parsed only once.
                        ParserResult result = (ParserResult) _holderToParsedHolder.get(methodParamClass[j]);
                        if (result == null) {
                            result = _javaParser.parseClass(methodParamClass[j].getName());
                            _holderToParsedHolder.put(methodParamClass[j], result);
                        }
                        String[] holder = getV5Location(result.getFile());
                        hModelFramework = holder[0];
                        hModelModule = holder[1];
                    }
                    // Create Holder specific extention class
                    createdParameter
                            .addExtension("java.type", new JavaType(methodParamClass[j].getName(),
                                    "null", createdParameter));
                    createdParameter.addExtension("java.v5location", new V5LocationInfo(
							hModelFramework, hModelModule, createdParameter));

                }
                methodParam.add(createdParameter);
            }

            // Creates the return type for the current method
            IParameter _return = null;
            if ((methods[i].getReturnType() != null) && !(methods[i].getReturnType().equals(void.class))) {
                // The "return" key in the replicas and parameter descriptions refers to the return
                // value, which is always named retval in the model.
                QName returnQName = (implReplicas != null && implReplicas.containsKey("return") ? (QName) implReplicas.get("return")
                        : JavaFactory.getExternalName(methods[i].getReturnType()));
                IType type = _factory.createType(returnQName);
                String paramDescription = (implParameters != null ? (String) implParameters
                        .get("return")
                        : null);

                _return = _factory.createParameter(type, paramDescription, // doc
                        null, // other comments
                        new QName("retval"), returnedSet);
            }
            // Creates the method
            IMethod createdMethod = _factory.createMethod(new QName(methods[i].getName()), implDescription, // doc
                    implOtherComments, // other comments
                    methodParam, _return, "", IMethod.Style.DOCUMENT);

            ifaceMethods.add(createdMethod);
        }

        String implInterfaceComment = null;
        List implInterfaceOtherComments = null;
        GUID guid = null;
        // A value of -1 means no CAA level was found, because no comment was parsed.
        int caaLevel = -1;
        if (parsingResult != null) {
            // Retrieves comments
            String textComment = parsingResult.getComment(iface.getName());
            if (textComment != null) {
                CommentResult implComment = _commentParser.parseComment(textComment);
                implInterfaceComment = implComment.getDescription();
                implInterfaceOtherComments = implComment.getOtherComments();
                caaLevel = implComment.getCaaLevel();
                guid = implComment.getIid();
            }
        }

        // Creates the interface
        IInterface created = _factory.createInterface(interfaceQName, // name
                implInterfaceComment, // doc
                implInterfaceOtherComments, // other comments
                ifaceMethods, // methods
                caaLevel); // caalevel
        // Create the interface specific extension class
        created.addExtension("java.type", new JavaType(fullClassName, "null", created, guid));
        created.addExtension("java.v5location", new V5LocationInfo(modelFramework, modelModule,
                created));
        return created;
    }

    /**
     * Retrieves information about the V5 location of the parsed file. The returned value is an array of String
     * for which the first value is the framework name and the second one is a module name.
     * <P>
     * If the file lies under the src directory of a <CODE>.mj</CODE> module, the module name is taken from
     * that directory name without its <CODE>.mj</CODE> suffix.
     * </P>
     **/
    public static String[] getV5Location(File file) throws FrontendException {
        // The first element is the framework and the second is the module.
        String[] ret = new String[2];
        List english = new ArrayList();

        // The path is split on the platform separator, and empty segments are dropped by the
        // tokenizer.
        StringTokenizer st = new StringTokenizer(file.getAbsolutePath(), File.separator);
        while (st.hasMoreTokens()) {
            english.add(st.nextToken());
        }
        // The scan runs from the deepest directory toward the root, so the innermost matching
        // marker wins. It stops at index 1 so that the i - 1 lookup is always valid.
        for (int i = english.size() - 1; i > 0; i--) {
            String token = (String) english.get(i);
            // For a path such as .../Fw/PublicInterfaces/X.java, the result is {"Fw",
            // "PublicInterfaces"}.
            if (token.equals("ProtectedInterfaces") || token.equals("PublicInterfaces")) {
                ret[0] = (String) english.get(i - 1);
                ret[1] = token;
                break;
            } else if (token.equals("src")) {
                String moduleFile = (String) english.get(i - 1);
                // For a path such as .../Fw/Mod.mj/src/X.java, the result is {"Fw", "Mod"}. The i
                // > 1 check guards the i - 2 lookup.
                if (moduleFile.endsWith(".mj") && i > 1) {
                    ret[0] = (String) english.get(i - 2);
                    ret[1] = moduleFile.substring(0, moduleFile.lastIndexOf(".mj"));
                    break;

                }
            }
        }
        // If no marker directory is found, the framework cannot be computed and an error is
        // raised.
        if (ret[0] == null) {
            throw new FrontendException("JavaFrontend error: Unable to compute the framework of file "
                    + file);
        }
        return ret;
    }

    /**
     * Loads a class by name, rethrowing a missing class as a <CODE>NoClassDefFoundError</CODE>.
     **/
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            // The class is required at runtime, so a missing class is raised as an Error rather
            // than a checked exception.
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    /**
     * The source files location.
     **/
    Set _srcDirs = new HashSet();

    /**
     * The URL to be passed to the URLClassLoader in order to load the given classes.
     **/
    List _urls = new ArrayList();

    /**
     * Utility field. Reference to the current JavaFactory.
     **/
    JavaFactory _factory;

    /**
     * The parser of java files used to parse the java sources.
     **/
    ParserModel _javaParser;

    /**
     * The parser of comments targeted by the javadoc task.
     **/
    static CommentModel _commentParser = new CommentModel();

    /**
     * This map gives that correspondance between the type which
     * represents the holders in the CAA model and their parsed
     * form.
     **/
    Map _holderToParsedHolder = new HashMap();

    /**
     * Indicates whether the auto mode is activated or not.
     **/
    boolean _auto;

    // Cached classes
    static Class urlClass;
    static Class catServiceExceptionClass;
    static Class holderClass;
}
