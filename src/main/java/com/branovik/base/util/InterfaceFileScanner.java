/*
 * Finds which controller method serves a URL, and reports its class, method and a source or class
 * file path. It finds it either by reading the handler mappings of a running Spring MVC
 * application, or by loading each class under a package and merging class-level and method-level
 * mapping paths. It also describes types by reflection, walking each class's declared and
 * inherited fields into nested result trees and resolving type arguments and type variables
 * against superclass and interface declarations. parseReturnObject joins the two sides: it loads a
 * controller by name, picks a method and parses the fields of its return type, or of the first
 * type argument when the return type is CommonResult. Every recursive walk carries a set of the
 * classes on the current path, adding on entry and removing on exit, and stops at isBasicType
 * classes. The resource resolver and the caching metadata reader factory are the only shared
 * state, reused by every offline scan.
 */
package com.branovik.base.util;

import com.branovik.base.core.utils.BeanUtil;

import io.swagger.annotations.ApiModelProperty;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ClassUtils;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * No instance is needed: every method is static and builds a new result object per call, and the
 * nested classes are plain holders filled through setters and read back by their toString methods.
 */
public class InterfaceFileScanner {

    // 资源解析器
    public static final ResourcePatternResolver RESOURCE_RESOLVER = new PathMatchingResourcePatternResolver();
    // 元数据读取器工厂
    public static final MetadataReaderFactory METADATA_READER_FACTORY = new CachingMetadataReaderFactory(RESOURCE_RESOLVER);
    // URL路径参数匹配正则
    public static final Pattern PATH_PARAM_PATTERN = Pattern.compile("\\{[^}]+\\}");

    /**
     * 返回结果封装类
     */
    public static class InterfaceFileInfo {
        /**
         * Holds the binary name from Class.getName, so a nested controller class appears as
         * Outer$Inner.
         */
        private String className;       // 控制器完整类名
        private String methodName;      // 接口方法名
        private String methodFullName;  // 完整方法名（类名.方法名）
        /**
         * Usually an absolute path, but when locating the file threw it holds the failure prefix
         * followed by the exception message instead.
         */
        private String filePath;        // 源文件路径

        // getter/setter
        public String getClassName() { return className; }
        public void setClassName(String className) { this.className = className; }
        public String getMethodName() { return methodName; }
        public void setMethodName(String methodName) { this.methodName = methodName; }
        public String getMethodFullName() { return methodFullName; }
        public void setMethodFullName(String methodFullName) { this.methodFullName = methodFullName; }
        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }

        @Override
        public String toString() {
            // Any field still unset prints as the text null through string concatenation.
            return "接口文件信息：\n" +
                    "  控制器类：" + className + "\n" +
                    "  接口方法：" + methodName + "\n" +
                    "  完整方法名：" + methodFullName + "\n" +
                    "  文件路径：" + filePath;
        }
    }

    /**
     * 方案1：基于HandlerMapping的运行时扫描
     * 直接从Spring已注册的接口映射解析，无需手动解析注解
     * @param targetUrl 目标URL
     * @param handlerMapping Springboot的HandlerMapping（注入获取）
     * @return 结果封装
     */
    public static InterfaceFileInfo scanByHandlerMapping(String targetUrl, RequestMappingHandlerMapping handlerMapping) {
        // 1. 获取所有已注册的接口映射（Spring自动维护，包含路径、方法、控制器等信息）
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = handlerMapping.getHandlerMethods();

        // Walks every registered mapping and returns on the first pattern equal to targetUrl after
        // normalizePath. The HTTP method is not compared, so with a GET and a POST both on /users
        // the map's iteration order decides which handler is reported; null means nothing matched.
        for (Map.Entry<RequestMappingInfo, HandlerMethod> entry : handlerMethods.entrySet()) {
            RequestMappingInfo mappingInfo = entry.getKey();
            HandlerMethod handlerMethod = entry.getValue();

            // 解析URL路径
            PatternsRequestCondition patternsCondition = mappingInfo.getPatternsCondition();
            // A mapping without a patterns condition has nothing to compare against and is skipped
            // rather than failing.
            if (patternsCondition == null) continue;

            // A mapping may declare several patterns; any one of them matching is enough to return
            // that handler.
            for (String pattern : patternsCondition.getPatterns()) {
                // 精准匹配URL
                if (matchUrl(pattern, targetUrl)) {
                    // 2. 直接提取类/方法信息
                    Class<?> controllerClass = handlerMethod.getBeanType();
                    // The Method comes straight from the handler, so overloads need no lookup by
                    // name here, unlike parseReturnObject, which finds methods by name.
                    Method targetMethod = handlerMethod.getMethod();
                    // 3. 构建返回结果
                    return buildInterfaceFileInfo(controllerClass, targetMethod);
                }
            }
        }
        return null;
    }

    /**
     * 方案2：纯离线扫描（无运行时上下文）
     * 适用于打包后的环境/无需启动Spring的场景
     * @param targetUrl 目标URL
     * @param scanPackage 要扫描的根包名（如："com.example.controller"）
     * @return 结果封装
     * @throws Exception 扫描异常
     */
    public static InterfaceFileInfo scanOffline(String targetUrl, String scanPackage) throws Exception {
        String resourcePattern = "classpath:" + scanPackage.replace('.', '/') + "/**/*.class";
        Resource[] resources = RESOURCE_RESOLVER.getResources(resourcePattern);

        for (Resource resource : resources) {
            // The class name is read from bytecode metadata before any loading; readers are cached
            // in the shared factory across calls.
            MetadataReader metadataReader = METADATA_READER_FACTORY.getMetadataReader(resource);
            String className = metadataReader.getClassMetadata().getClassName();
            // Class.forName loads and initializes every class found, controller or not, and a
            // class that fails to load or initialize aborts the whole scan with its exception.
            Class<?> clazz = Class.forName(className);

            // 仅处理控制器
            if (!clazz.isAnnotationPresent(Controller.class) && !clazz.isAnnotationPresent(RestController.class)) {
                // isAnnotationPresent sees only annotations placed directly on the class, so a
                // class marked only through some other annotation that carries @Controller as a
                // meta-annotation is skipped.
                continue;
            }

            // 解析类级/方法级路径
            String classLevelPath = getClassRequestMappingPath(clazz);
            // getDeclaredMethods lists only methods declared on this class, not inherited
            // handlers, in no fixed order; the first method whose merged path matches is returned.
            for (Method method : clazz.getDeclaredMethods()) {
                String methodLevelPath = getMethodRequestMappingPath(method);
                // Null means the method has none of the mapping annotations checked; an empty
                // string still takes part and means the class path alone.
                if (methodLevelPath == null) continue; // 无有效注解则跳过

                // Only the first value of each annotation is used, so additional paths listed in
                // the same annotation are never matched.
                String fullPattern = mergePath(classLevelPath, methodLevelPath);
                // The HTTP method is not compared here either; a GET and a POST on the same path
                // both match and whichever is met first wins.
                if (matchUrl(fullPattern, targetUrl)) {
                    // 构建结果
                    return buildInterfaceFileInfo(clazz, method);
                }
            }
        }
        return null;
    }

    /**
     * 匹配URL（标准化后精确比较）
     */
    public static boolean matchUrl(String pattern, String targetUrl) {
        // Both sides go through the same normalization, so leading, trailing and doubled slashes
        // do not matter, but case and query strings do, and a pattern users/{id} equals only a
        // target containing the literal {id}.
        String normalizedPattern = normalizePath(pattern);
        String normalizedTarget = normalizePath(targetUrl);
        return normalizedPattern.equals(normalizedTarget);
    }

    /**
     * 标准化路径
     */
    public static String normalizePath(String path) {
        // Null and empty both give the empty string, so a null target equals a pattern that merged
        // to nothing.
        if (path == null || path.isEmpty()) {
            return "";
        }
        // Trim, collapse every run of slashes to one, then drop one leading and one trailing
        // slash: " //api//users/ " becomes "//api//users/", then "/api/users/", then "api/users".
        // Only the ends are trimmed; inner spaces stay.
        return path.trim()
                .replaceAll("/+", "/")
                .replaceAll("^/", "")
                .replaceAll("/$", "");
    }

    /**
     * 合并类级和方法级路径
     */
    public static String mergePath(String classPath, String methodPath) {
        // A null or empty class path returns methodPath unchanged and not normalized; matchUrl
        // normalizes it later.
        if (classPath == null || classPath.isEmpty()) {
            return methodPath;
        }
        // An empty method path, as from @GetMapping with no value, leaves the class path as the
        // whole mapping.
        if (methodPath == null || methodPath.isEmpty()) {
            return classPath;
        }
        // Example: class path /api/ and method path /list join to /api//list, which normalizes to
        // api/list.
        return normalizePath(classPath + "/" + methodPath);
    }

    /**
     * 获取类级别的@RequestMapping路径
     */
    public static String getClassRequestMappingPath(Class<?> clazz) {
        // Plain reflection reads only an annotation placed directly on the class and only its
        // value attribute; a prefix given through the path attribute leaves value empty here, so
        // the prefix is taken as empty.
        RequestMapping requestMapping = clazz.getAnnotation(RequestMapping.class);
        // Returns the first value, or the empty string when there is no annotation or no value, so
        // mergePath can always combine it.
        return (requestMapping != null && requestMapping.value().length != 0) ? requestMapping.value()[0] : "";
    }

    /**
     * 获取方法级别的请求路径
     */
    public static String getMethodRequestMappingPath(Method method) {
        // The checks run in a fixed order, so a method carrying several mapping annotations
        // reports the first found: GET, then POST, then PUT or DELETE, then a plain
        // @RequestMapping.
        if (method.isAnnotationPresent(GetMapping.class)) {
            GetMapping annotation = method.getAnnotation(GetMapping.class);
            // value is read from the annotation as declared; a path given through the path
            // attribute yields the empty string here, the same as no path.
            return annotation.value().length > 0 ? annotation.value()[0] : "";
        }
        if (method.isAnnotationPresent(PostMapping.class)) {
            PostMapping annotation = method.getAnnotation(PostMapping.class);
            return annotation.value().length > 0 ? annotation.value()[0] : "";
        }
        if (method.isAnnotationPresent(PutMapping.class) || method.isAnnotationPresent(DeleteMapping.class)) {
            // findMergedAnnotation builds the @RequestMapping behind @PutMapping or @DeleteMapping
            // with the value and path attributes merged, so either attribute supplies the path in
            // this branch.
            RequestMapping annotation = AnnotatedElementUtils.findMergedAnnotation(method, RequestMapping.class);
            return (annotation != null && annotation.value().length > 0) ? annotation.value()[0] : "";
        }
        // Only a @RequestMapping placed directly on the method is read here; other mapping
        // annotations such as @PatchMapping are not checked and give null unless a direct
        // @RequestMapping is also present.
        RequestMapping requestMapping = method.getAnnotation(RequestMapping.class);
        // Unlike the branches above, a missing annotation or an empty value gives null, which
        // scanOffline reads as no handler, so a bare @RequestMapping with no value is never
        // matched.
        return (requestMapping != null && requestMapping.value().length > 0) ? requestMapping.value()[0] : null;
    }

    /**
     * 构建返回结果
     */
    public static InterfaceFileInfo buildInterfaceFileInfo(Class<?> clazz, Method method) {
        // Names come from Class.getName and Method.getName, so methodFullName carries no parameter
        // list and overloads of one name look the same.
        InterfaceFileInfo info = new InterfaceFileInfo();
        info.setClassName(clazz.getName());
        info.setMethodName(method.getName());
        info.setMethodFullName(clazz.getName() + "." + method.getName());

        try {
            // getCodeSource can be null, for example for classes of the JDK itself, and the
            // exception that follows is caught below. URL.getPath keeps percent escapes, so a
            // space in the location appears as %20 and the file lookups miss.
            String classFilePath = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
            String relativePath = clazz.getName().replace('.', '/') + ".java";
            // The .java file is looked for beside the compiled classes under the package path, so
            // it is found only where sources sit in the same location as the classes.
            File sourceFile = new File(classFilePath, relativePath);
            // 源文件存在则返回，否则返回class文件路径
            if (sourceFile.exists()) {
                info.setFilePath(sourceFile.getAbsolutePath());
            } else {
                // The fallback path is not checked for existence; for a class loaded from a jar
                // the location is the jar file, so the result is the jar path with the entry name
                // appended.
                File classFile = new File(classFilePath, clazz.getName().replace('.', '/') + ".class");
                info.setFilePath(classFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any failure is folded into filePath as text instead of propagating, so the method
            // still returns the names already set.
            info.setFilePath("获取文件路径失败：" + e.getMessage());
        }
        return info;
    }

    /**
     * Each top-level call starts with an empty path set, so one call's walk never affects another.
     */
    public static List<FieldInfo> parseClassFields(Class<?> clazz) {
        return parseClassFields(clazz, new HashSet<>());
    }

    // parsing holds the types being parsed on the current path; a field leading back to one of
    // them (an enum constant, a parent reference) is not descended into again.
    private static List<FieldInfo> parseClassFields(Class<?> clazz, Set<Class<?>> parsing) {
        List<FieldInfo> fieldList = new ArrayList<>();
        // Null and basic types have no fields to list and give an empty list, not null.
        if (clazz == null || isBasicType(clazz)) {
            return fieldList;
        }

        // 数组和集合类型不解析字段
        if (clazz.isArray() || Collection.class.isAssignableFrom(clazz) || !parsing.add(clazz)) {
            // Reached for arrays, collections and classes already on the current path; because the
            // add comes last in the condition, arrays and collections are never marked.
            return fieldList;
        }

        // Inherited fields are included after the class's own, and static fields such as constants
        // are listed as well.
        List<Field> allFields = getAllFields(clazz);
        for (Field field : allFields) {
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setFieldName(field.getName());
            // getType is the erased class, so a List<User> field records java.util.List here; its
            // arguments go to genericTypeNames below.
            fieldInfo.setFieldTypeName(field.getType().getName());
            fieldInfo.setFieldSimpleName(field.getType().getSimpleName());

            ApiModelProperty property = field.getAnnotation(ApiModelProperty.class);
            // desc stays null unless the field carries @ApiModelProperty and BeanUtil.isNotEmpty
            // accepts it.
            if (BeanUtil.isNotEmpty(property)){
                fieldInfo.setDesc(property.value());
            }

            // 字段泛型
            Type genericType = field.getGenericType();
            // Only fields declared with type arguments get genericTypeNames; every other field
            // leaves it null.
            if (genericType instanceof ParameterizedType) {
                // 处理泛型，如Page<Log>
                ParameterizedType paramType = (ParameterizedType) genericType;
                // Each argument is recorded by its full type name with nesting kept: Map<String,
                // List<User>> gives java.lang.String and java.util.List<com.x.User>.
                Type[] actualTypes = paramType.getActualTypeArguments();
                List<String> fieldGenericTypes = new ArrayList<>();
                for (Type type : actualTypes) {
                    fieldGenericTypes.add(type.getTypeName());
                }
                fieldInfo.setGenericTypeNames(fieldGenericTypes);
            } else if(genericType instanceof TypeVariable){  //<T>
                // 解析泛型实体
                List<FieldParseResult> fieldParseResults = parseGenericObjectFields(field.getType());
                System.out.print(fieldParseResults.size());
            }

            // 过滤基本类型
            if (!isBasicType(field.getType())) {
                // A field of type long[] leaves nestedFieldInfos null; every other non-basic type,
                // other arrays and collections included, gets a list, which the checks at the top
                // leave empty for arrays and collections.
                if (!"long[]".equals(field.getType().getTypeName())) {
                    // The same path set is passed down, so the cycle check spans the whole chain
                    // from the root class to this field.
                    fieldInfo.setNestedFieldInfos(parseClassFields(field.getType(), parsing));
                }
            }

            fieldList.add(fieldInfo);
        }
        // Unmarking on the way out limits the check to the current path: a class reached through
        // two sibling fields is expanded under both.
        parsing.remove(clazz);
        return fieldList;
    }


    /**
     * Fields are described by parseEntityAllFields, which fills modifiers and nestedFields rather
     * than genericTypeNames and nestedFieldInfos.
     */
    public static List<FieldInfo> parseGenericEntityFields(Class<?> commonResultClass) throws ClassNotFoundException {
        // 第一步：提取CommonResult的泛型实体类
        Class<?> genericEntityClass = extractGenericParameter(commonResultClass);
        // Type arguments are read only from declarations: an anonymous subclass such as new
        // CommonResult<Role>(){} declares CommonResult<Role> as its superclass and yields Role.
        if (genericEntityClass == null) {
            throw new IllegalArgumentException("CommonResult 未指定泛型参数（如 CommonResult<Role>）");
        }

        // 第二步：解析泛型实体的所有字段
        return parseEntityAllFields(genericEntityClass, new HashSet<>());
    }


    /**
     * 便捷方法：传入CommonResult实例，自动解析泛型实体字段
     * @param commonResultInstance CommonResult<Role>的实例对象（如 new CommonResult<Role>()）
     * @return 泛型实体Role的字段信息列表
     */
    public static List<FieldInfo> parseGenericEntityFields(Object commonResultInstance) throws ClassNotFoundException {
        // A null instance is rejected up front; only the instance's runtime class is used, never
        // its contents.
        if (commonResultInstance == null) {
            throw new NullPointerException("CommonResult 实例不能为null");
        }
        Class<?> commonResultClass = commonResultInstance.getClass();
        return parseGenericEntityFields(commonResultClass);
    }

    /**
     * 核心逻辑：提取CommonResult的泛型实例化类型（如Role）
     */
    private static Class<?> extractGenericParameter(Class<?> clazz) throws ClassNotFoundException {
        // 步骤1：获取父类的泛型类型
        Type genericSuperclass = clazz.getGenericSuperclass();
        // The direct superclass is tried first, then each directly implemented interface in
        // declaration order, then the same search one level up; the first hit wins.
        Class<?> genericClass = extractFromGenericType(genericSuperclass);
        if (genericClass != null) {
            return genericClass;
        }

        // 步骤2：获取接口的泛型类型
        Type[] genericInterfaces = clazz.getGenericInterfaces();
        for (Type genericInterface : genericInterfaces) {
            genericClass = extractFromGenericType(genericInterface);
            if (genericClass != null) {
                return genericClass;
            }
        }

        // 步骤3：递归查找父类（兼容多层继承）
        if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
            // The climb stops below Object, so a class extending Object directly, or an interface,
            // ends the search with null.
            return extractGenericParameter(clazz.getSuperclass());
        }

        return null;
    }

    /**
     * 从泛型类型中提取实际的泛型参数类（如CommonResult<Role> -> Role）
     */
    private static Class<?> extractFromGenericType(Type genericType) throws ClassNotFoundException {
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }

        ParameterizedType paramType = (ParameterizedType) genericType;
        // 校验当前类/接口是否是CommonResult（避免其他泛型类如List<String>干扰）
        Type rawType = paramType.getRawType();
        // The raw type is matched by substring, so any class whose full name contains CommonResult
        // passes, e.g. com.x.PageCommonResult, while a List<String> declaration does not.
        if (!(rawType instanceof Class) || !((Class<?>) rawType).getName().contains("CommonResult")) {
            return null;
        }

        // 获取泛型实际参数（CommonResult<Role> -> 取第一个泛型参数Role）
        Type[] actualTypeArgs = paramType.getActualTypeArguments();
        if (actualTypeArgs.length == 0) {
            return null; // 无泛型参数
        }

        // 泛型参数是Class时直接返回，否则去掉泛型部分后按类名加载
        Type actualType = actualTypeArgs[0];
        if (actualType instanceof Class) {
            return (Class<?>) actualType; // 直接获取实体类（如Role）
        } else {
            // Everything from the first < to the last > is cut before loading, so Page<Role> loads
            // Page. A type variable such as T, or a wildcard, names no loadable class, and the
            // ClassNotFoundException reaches the caller.
            return  Class.forName(actualType.getTypeName().replaceAll("<.*>", "").trim());
        }
    }

    /**
     * 解析泛型实体的所有字段（包括嵌套的复杂类型）
     */
    private static List<FieldInfo> parseEntityAllFields(Class<?> entityClass, Set<Class<?>> parsing) {
        // A field type that leads back to a type being parsed on this path (an enum constant, a
        // parent reference) gets no nested fields.
        List<FieldInfo> fieldList = new ArrayList<>();
        // Arrays and collections are not excluded here: declared as an interface such as List or
        // as an array they have no fields and give an empty list, but a field declared as
        // ArrayList is expanded into its own internal fields.
        if (entityClass == null || isBasicType(entityClass) || !parsing.add(entityClass)) {
            return fieldList;
        }

        // 获取泛型实体的所有字段（包括父类字段）
        List<Field> allFields = getAllFields(entityClass);
        for (Field field : allFields) {
            // The boolean result is ignored; only field metadata is read, never values, so a
            // refused attempt changes nothing in the output.
            field.trySetAccessible();
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setFieldName(field.getName());
            fieldInfo.setFieldSimpleName(field.getType().getSimpleName());
            // Modifier.toString lists the keywords in canonical order, e.g. private static final;
            // a package-private instance field gives the empty string.
            fieldInfo.setModifiers(Modifier.toString(field.getModifiers()));

            // 复杂类型字段（非基本类型），递归解析嵌套字段
            if (!isBasicType(field.getType())) {
                // Every non-basic field type is descended into with the same path set, so the tree
                // can be as deep as the chain of declared types.
                fieldInfo.setNestedFields(parseEntityAllFields(field.getType(), parsing));
            }

            fieldList.add(fieldInfo);
        }
        parsing.remove(entityClass);
        return fieldList;
    }

    /**
     * 传入泛型实体实例，解析所有字段（含泛型、嵌套字段）
     * @param genericObj 带泛型的类实例，如 List<String> 实例、自定义泛型对象实例
     * @return 字段解析结果列表
     */
    public static List<FieldParseResult> parseGenericObjectFields(Object genericObj) {
        // A null object gives an immutable empty list.
        if (genericObj == null) {
            return Collections.emptyList();
        }
        // 步骤1：绑定泛型变量（T->实际类型）
        Class<?> objClass = genericObj.getClass();
        // Bindings come from the declarations of the object's class and its ancestors, not from
        // its contents. A variable handed on unresolved, as in Sub<T> extends Base<T>, is stored
        // under Base's variable name with null when no class named T loads.
        Map<String, Class<?>> typeVarMap = bindGenericTypeVariable(objClass);
        // An empty map arises when no superclass or interface at any level is declared with type
        // arguments.
        if (typeVarMap.isEmpty()) {
            // 无泛型变量（如String类型），直接基础解析
            return parseGenericClassFields(objClass, null);
        }

        // 步骤2：获取第一个泛型变量对应的实际类型（通常实体只有1个T）
        Class<?> actualType = typeVarMap.values().iterator().next();
        // 步骤3：解析实际类型的字段（含泛型）
        return parseGenericClassFields(objClass, actualType);
    }

    /**
     * 解析泛型类的所有字段（含泛型字段）
     * @param genericClass 带泛型的类（如UserVO<T>）
     * @param actualType 泛型T对应的实际类型（如User）
     * @return 字段解析结果列表
     */
    public static List<FieldParseResult> parseGenericClassFields(Class<?> genericClass, Class<?> actualType) {
        // Each call starts a fresh path set; pass null for actualType to describe the class
        // without substituting type variables.
        return parseGenericClassFields(genericClass, actualType, new HashSet<>());
    }

    // parsing holds the classes being parsed on the current path; a field leading back to one of
    // them (an enum constant, a parent reference) gets no nested results.
    private static List<FieldParseResult> parseGenericClassFields(Class<?> genericClass, Class<?> actualType, Set<Class<?>> parsing) {
        List<FieldParseResult> resultList = new ArrayList<>();
        // The fields are parsed with or without actualType; without it, type variables keep their
        // names, e.g. "T".
        if (genericClass == null || isBasicType(genericClass) || !parsing.add(genericClass)) {
            // A type-variable field parsed without actualType recurses with null and lands here,
            // getting an empty, non-null list.
            return resultList;
        }

        // 获取所有字段（含父类）
        List<Field> allFields = getAllFields(genericClass);
        for (Field field : allFields) {
            field.trySetAccessible();
            // 解析当前字段
            FieldParseResult fieldResult = new FieldParseResult();
            fieldResult.setFieldName(field.getName());
            // fieldType is the erased class name, so a field declared as an unbounded T records
            // java.lang.Object.
            fieldResult.setFieldType(field.getType().getName());
            fieldResult.setFieldSimpleName(field.getType().getSimpleName());

            // 步骤1：解析字段泛型
            Type fieldGenericType = field.getGenericType();
            if (fieldGenericType instanceof ParameterizedType) {
                // 字段是参数化类型（如List<T>、Page<Teacher>）
                ParameterizedType paramType = (ParameterizedType) fieldGenericType;
                // getTypeName gives the full declaration with package names, e.g.
                // java.util.List<T> or java.util.Map<java.lang.String, T>.
                fieldResult.setFieldGenericType(paramType.getTypeName()); // 原始泛型声明（如List<T>）

                // 转换泛型参数（T->实际类型，其他类型保持原样）
                List<String> actualGenericTypes = new ArrayList<>();
                Type[] typeArgs = paramType.getActualTypeArguments();
                for (Type typeArg : typeArgs) {
                    // Each argument is rendered by resolveTypeVariable; with actualType
                    // com.x.User, T becomes com.x.User and List<T> becomes List<com.x.User>.
                    actualGenericTypes.add(resolveTypeVariable(typeArg, actualType));
                }
                fieldResult.setActualGenericTypes(actualGenericTypes);

                // 嵌套解析泛型集合内的复杂类型（如List<Teacher>中的Teacher）
                if (!actualGenericTypes.isEmpty()) {
                    // Only the first rendered argument is loaded: List<T> with actualType User
                    // nests User's fields, but Map<K, V> tries only the key. A rendered name with
                    // angle brackets, or a bare variable name such as T, does not load, and
                    // nothing is nested.
                    Class<?> actualGenericClass = getClassByName(actualGenericTypes.get(0));
                    if (actualGenericClass != null && !isBasicType(actualGenericClass)) {
                        // actualType is not passed down, so type variables inside the nested class
                        // keep their names.
                        List<FieldParseResult> nestedFields = parseGenericClassFields(actualGenericClass, null, parsing);
                        fieldResult.setNestedFieldResults(nestedFields);
                    }
                }
            } else if (fieldGenericType instanceof TypeVariable) {
                // 字段是泛型变量（如T ）
                TypeVariable<?> typeVar = (TypeVariable<?>) fieldGenericType;
                // Records the variable's own name, such as T, as the declaration.
                fieldResult.setFieldGenericType(typeVar.getName()); // T/K/V
                // Every variable resolves to the same actualType, so in a class with variables K
                // and V, fields of both types report that one type.
                fieldResult.setActualGenericTypes(Collections.singletonList(resolveTypeVariable(typeVar, actualType))); // 实际类型

                // 嵌套解析实际类型的字段
                List<FieldParseResult> nestedFields = parseGenericClassFields(actualType, null, parsing);
                // With actualType null the recursive call returns an empty list, so such a field
                // has an empty, non-null nested list.
                fieldResult.setNestedFieldResults(nestedFields);
            } else {
                // 非泛型字段（如普通String/Integer/自定义无泛型类）
                fieldResult.setFieldGenericType("无泛型");
                // The 无泛型 marker is what FieldParseResult.toString tests to hide the generic part;
                // changing one means changing the other.
                fieldResult.setActualGenericTypes(Collections.emptyList());

                // 嵌套解析复杂类型（非基础类型）
                if (!isBasicType(field.getType())) {
                    // Arrays and collections are not excluded here; declared as an array or an
                    // interface they have no fields and give an empty list.
                    List<FieldParseResult> nestedFields = parseGenericClassFields(field.getType(), null, parsing);
                    fieldResult.setNestedFieldResults(nestedFields);
                }
            }

            resultList.add(fieldResult);
        }
        // Only a return to a class still on the current path is cut; after this removal the class
        // can be expanded again under a sibling field.
        parsing.remove(genericClass);
        return resultList;
    }

    /**
     * 字段解析结果封装
     */
    public static class FieldParseResult {
        private String fieldName;           // 字段名
        private String fieldType;           // 字段全类型名
        private String fieldSimpleName;     // 字段简化类型
        private String modifiers;           // 修饰符
        /**
         * Holds the 无泛型 marker for fields that are neither parameterized nor a type variable.
         */
        private String fieldGenericType;    // 字段泛型声明（如T/List<T>）
        /**
         * Rendered argument names after substitution: one entry per argument for parameterized
         * fields, exactly one for a type-variable field, empty for the rest.
         */
        private List<String> actualGenericTypes; // 实际泛型类型（如List<String>）
        /**
         * Left null when nothing is nested, for instance for basic fields or a List<String>, whose
         * first argument is basic.
         */
        private List<FieldParseResult> nestedFieldResults; // 嵌套字段解析结果

        // Getter/Setter
        public String getFieldName() { return fieldName; }
        public void setFieldName(String fieldName) { this.fieldName = fieldName; }
        public String getFieldType() { return fieldType; }
        public void setFieldType(String fieldType) { this.fieldType = fieldType; }
        public String getFieldSimpleName() { return fieldSimpleName; }
        public void setFieldSimpleName(String fieldSimpleName) { this.fieldSimpleName = fieldSimpleName; }
        public String getModifiers() { return modifiers; }
        public void setModifiers(String modifiers) { this.modifiers = modifiers; }
        public String getFieldGenericType() { return fieldGenericType; }
        public void setFieldGenericType(String fieldGenericType) { this.fieldGenericType = fieldGenericType; }
        public List<String> getActualGenericTypes() { return actualGenericTypes; }
        public void setActualGenericTypes(List<String> actualGenericTypes) { this.actualGenericTypes = actualGenericTypes; }
        public List<FieldParseResult> getNestedFieldResults() { return nestedFieldResults; }
        public void setNestedFieldResults(List<FieldParseResult> nestedFieldResults) { this.nestedFieldResults = nestedFieldResults; }

        /**
         * 美化打印字段结果
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("字段名：").append(fieldName).append(" | 类型：").append(fieldSimpleName)
                    .append(" | 修饰符：").append(modifiers);

            // 根字段本身的泛型类型展示（有泛型时才显示）
            if (fieldGenericType != null && !"无泛型".equals(fieldGenericType)) {
                // The generic part is shown only when fieldGenericType is set and is not the 无泛型
                // marker, that is, for parameterized and type-variable fields.
                sb.append(" | 泛型声明：").append(fieldGenericType);
                if (actualGenericTypes != null && !actualGenericTypes.isEmpty()) {
                    sb.append(" | 实际泛型：").append(String.join(", ", actualGenericTypes));
                }
            }

            // 嵌套字段的泛型类型展示（查看所有层级）
            if (nestedFieldResults != null && !nestedFieldResults.isEmpty()) {
                sb.append("\n  嵌套字段：");
                for (FieldParseResult nested : nestedFieldResults) {
                    // Each nested block has its line breaks replaced, so every depth adds four
                    // spaces to all of that block's lines.
                    sb.append("\n    ").append(nested.toString().replace("\n", "\n    ")); // 递归打印嵌套字段的泛型
                }
            }
            return sb.toString();
        }
    }

    /**
     * 绑定泛型变量（继承链解析）
     */
    public static Map<String, Class<?>> bindGenericTypeVariable(Class<?> genericClass) {
        // Keys are the variable names declared on the parent type and values the argument bound to
        // each: RoleVO extends BaseVO<Role>, where BaseVO declares T, gives T mapped to Role.
        Map<String, Class<?>> typeVarMap = new HashMap<>();
        // 解析父类泛型（如UserVO<T> extends BaseVO<T>）
        Type genericSuperclass = genericClass.getGenericSuperclass();
        // The superclass goes first and interfaces after, and a later interface with a same-named
        // variable overwrites the superclass entry, because the helper uses put.
        resolveTypeVarFromGenericType(genericSuperclass, typeVarMap);

        // 解析接口泛型
        Type[] genericInterfaces = genericClass.getGenericInterfaces();
        for (Type genericInterface : genericInterfaces) {
            resolveTypeVarFromGenericType(genericInterface, typeVarMap);
        }

        // 递归解析父类的父类（继承链，如A<T> -> B<T> -> C<T>）
        if (genericClass.getSuperclass() != null && genericClass.getSuperclass() != Object.class) {
            // Ancestor entries are merged after the class's own. A same-named variable such as T
            // found higher up fills only an entry that is missing or null nearer.
            bindGenericTypeVariable(genericClass.getSuperclass()).forEach(typeVarMap::putIfAbsent);
        }
        return typeVarMap;
    }

    private static void resolveTypeVarFromGenericType(Type genericType, Map<String, Class<?>> typeVarMap) {
        if (!(genericType instanceof ParameterizedType)) {
            return;
        }
        ParameterizedType paramType = (ParameterizedType) genericType;
        Class<?> rawClass = (Class<?>) paramType.getRawType();
        TypeVariable<?>[] typeVars = rawClass.getTypeParameters();
        Type[] actualTypeArgs = paramType.getActualTypeArguments();

        // Variables and arguments are paired by position; Math.min keeps the loop in bounds if the
        // lengths differ.
        for (int i = 0; i < Math.min(typeVars.length, actualTypeArgs.length); i++) {
            TypeVariable<?> typeVar = typeVars[i];
            Type actualType = actualTypeArgs[i];
            // 实际类型是Class（如java.lang.String）
            if (actualType instanceof Class) {
                typeVarMap.put(typeVar.getName(), (Class<?>) actualType);
            }
            // 实际类型是参数化类型（如Page<Teacher>）
            else if (actualType instanceof ParameterizedType) {
                ParameterizedType actualParamType = (ParameterizedType) actualType;
                // A parameterized argument is reduced to its raw class: Page<Teacher> is stored as
                // Page.
                typeVarMap.put(typeVar.getName(), (Class<?>) actualParamType.getRawType());
            }
            // 实际类型是TypeVariable（继承链中的T ）
            else if (actualType instanceof TypeVariable) {
                // An argument that is itself a variable is looked up as a class named after it,
                // e.g. T, storing null when none loads. A wildcard argument matches no branch and
                // adds no entry.
                typeVarMap.put(typeVar.getName(), getClassByName(actualType.getTypeName()));
            }
        }
    }

    private static Class<?> getClassByName(String className) {
        // Null and empty names give null without attempting a lookup.
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            // Class.forName uses the caller's class loader and initializes the class; only
            // ClassNotFoundException becomes null, and other loading errors propagate.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null; // 类不存在返回null
        }
    }

    /**
     * 解析泛型变量为实际类型（递归处理嵌套泛型，如List<T>）
     */
    private static String resolveTypeVariable(Type type, Class<?> actualType) {
        // Every type variable is replaced by the same actualType, whatever its name. With
        // actualType User, List<T> becomes "List<com.x.User>" and Map<K,V> becomes
        // "Map<com.x.User, com.x.User>"; with no actualType the names stay. Raw types use the
        // simple name; arguments use the full name.
        if (type instanceof TypeVariable && actualType != null) {
            // 替换T为实际类型
            return actualType.getName();
        } else if (type instanceof ParameterizedType) {
            // 递归处理参数化类型（如List<T>）
            ParameterizedType paramType = (ParameterizedType) type;
            // Using the simple name makes the result display text only: getClassByName cannot load
            // List<com.x.User>, which is why parseGenericClassFields nests nothing for such
            // arguments.
            StringBuilder sb = new StringBuilder();
            sb.append(((Class<?>) paramType.getRawType()).getSimpleName()).append("<");
            Type[] typeArgs = paramType.getActualTypeArguments();
            for (int i = 0; i < typeArgs.length; i++) {
                sb.append(resolveTypeVariable(typeArgs[i], actualType));
                if (i < typeArgs.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append(">");
            return sb.toString();
        } else if (type instanceof Class) {
            // 非泛型类型（如java.lang.String）
            return ((Class<?>) type).getName();
        }
        // 其他类型（如通配符）返回原始名称
        return type.getTypeName();
    }

    /**
     * 核心：解析字段的泛型实例化信息
     * @param field 目标字段
     * @param declaringClass 字段所在类（用于解析泛型变量）
     * @return 泛型解析结果
     */
    public static GenericParseResult parseFieldGeneric(Field field, Class<?> declaringClass) {
        // Builds one result per field: the erased type first, then one GenericEntity per type
        // argument when the field is declared with arguments.
        GenericParseResult result = new GenericParseResult();
        result.setFieldName(field.getName());
        result.setFieldType(field.getType());
        result.setFieldTypeName(field.getType().getName());

        // 获取字段的泛型类型（核心API）
        Type genericType = field.getGenericType();
        // Only a ParameterizedType counts as generic: a field declared as a bare T, or as a
        // generic array such as T[] or List<String>[], gets hasGeneric false and no entities.
        result.setHasGeneric(genericType instanceof ParameterizedType);

        if (!result.isHasGeneric()) {
            result.setGenericEntities(Collections.emptyList());
            return result;
        }

        // 解析泛型参数（支持多泛型：Map<K,V>）
        List<GenericEntity> entityList = new ArrayList<>();
        ParameterizedType paramType = (ParameterizedType) genericType;
        Type[] actualTypeArguments = paramType.getActualTypeArguments();

        // Each type argument becomes one entity in declaration order, so Map<Long, User> gives
        // Long first and then User.
        for (Type typeArg : actualTypeArguments) {
            GenericEntity entity = new GenericEntity();
            // 解析泛型实例化类型
            resolveGenericType(typeArg, declaringClass, entity);
            entityList.add(entity);

            // 解析一层嵌套泛型（如List<Map<Long, User>>）
            if (entity.getNestedGenericType() != null) {
                // Only one extra level is resolved, and only from the argument's first type
                // argument: List<Map<Long, User>> gives entity Map with nested entity Long, and
                // User is not recorded.
                GenericEntity nestedEntity = new GenericEntity();
                // declaringClass is reused, so a variable inside the nested argument, as in
                // List<List<T>>, resolves against the same class.
                resolveGenericType(entity.getNestedGenericType(), declaringClass, nestedEntity);
                entity.setNestedEntity(nestedEntity);
            }
        }

        result.setGenericEntities(entityList);
        return result;
    }

    /**
     * 解析泛型的实际类型（区分基础泛型/基础实体/自定义实体/泛型变量）
     */
    private static void resolveGenericType(Type type, Class<?> declaringClass, GenericEntity entity) {
        // 情况1：实例化类型（如String、User、TeacherInfo）
        if (type instanceof Class) {
            // A plain class argument is taken as it is, and isBasicType marks strings, wrappers,
            // dates and big numbers as basic.
            Class<?> entityClass = (Class<?>) type;
            entity.setEntityClass(entityClass);
            entity.setEntityClassName(entityClass.getName());
            entity.setEntitySimpleName(entityClass.getSimpleName());
            entity.setIsBasicType(isBasicType(entityClass)); // 是否基础类型
            return;
        }

        // 情况2：参数化类型（如List<String>、Map<Long, User>）
        if (type instanceof ParameterizedType) {
            // For a parameterized argument the raw class becomes the entity, e.g. List for
            // List<String>.
            ParameterizedType paramType = (ParameterizedType) type;
            Class<?> rawClass = (Class<?>) paramType.getRawType();
            entity.setEntityClass(rawClass);
            entity.setEntityClassName(rawClass.getName());
            entity.setEntitySimpleName(rawClass.getSimpleName());
            entity.setIsBasicType(isBasicType(rawClass));

            // 获取参数化类型的实例化泛型（如List<String>中的String、List<Integer>的Integer）
            Type[] nestedTypeArgs = paramType.getActualTypeArguments();
            if (nestedTypeArgs.length > 0) {
                // Further arguments are dropped: for Map<Long, User> only Long is kept as
                // nestedGenericType.
                entity.setNestedGenericType(nestedTypeArgs[0]); // 取第一个泛型参数
            }
            return;
        }

        // 情况3：泛型变量（如T）→ 解析其实际类型（通过声明类）
        if (type instanceof TypeVariable) {
            TypeVariable<?> typeVar = (TypeVariable<?>) type;
            // Only the chain of declaringClass is searched; a variable bound nowhere in it, for
            // instance when declaringClass is itself still generic, stays unresolved.
            Class<?> actualClass = resolveTypeVariableManual(declaringClass, typeVar);
            if (actualClass != null) {
                entity.setEntityClass(actualClass);
                entity.setEntityClassName(actualClass.getName());
                entity.setEntitySimpleName(actualClass.getSimpleName());
                entity.setIsBasicType(isBasicType(actualClass));
            } else {
                // An unresolved variable keeps its name in both name slots and entityClass stays
                // null.
                entity.setEntityClassName(typeVar.getName()); // 保留泛型变量名（如T）
                entity.setEntitySimpleName(typeVar.getName());
                entity.setIsBasicType(false);
            }
            return;
        }

        // 其他类型（如WildcardType：? extends User）
        entity.setEntityClassName(type.getTypeName());
        // Wildcards and generic arrays, e.g. ? extends User or T[], are recorded by their type
        // name with no class.
        entity.setEntitySimpleName(type.getTypeName());
        entity.setIsBasicType(false);
    }

    /**
     * 手动解析泛型变量（如T）→ 从类的泛型声明中获取实际类型
     */
    private static Class<?> resolveTypeVariableManual(Class<?> clazz, TypeVariable<?> typeVar) {
        // 场景1：从父类的泛型声明中查找
        Type genericSuperclass = clazz.getGenericSuperclass();
        // The order is superclass, then each interface, then one level up. Variables are compared
        // by name only, not by the class that declares them, so a same-named T in any ancestor
        // declaration can satisfy the lookup.
        Class<?> actualClass = resolveTypeVarFromGenericType(genericSuperclass, typeVar);
        if (actualClass != null) {
            return actualClass;
        }

        // 场景2：当前类实现了泛型接口
        Type[] genericInterfaces = clazz.getGenericInterfaces();
        for (Type genericInterface : genericInterfaces) {
            actualClass = resolveTypeVarFromGenericType(genericInterface, typeVar);
            if (actualClass != null) {
                return actualClass;
            }
        }

        // 场景3：递归查找父类的泛型声明
        if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
            // Climbs one superclass at a time and stops below Object, returning null when nothing
            // matched.
            return resolveTypeVariableManual(clazz.getSuperclass(), typeVar);
        }

        return null;
    }

    /**
     * 从泛型声明中匹配泛型变量对应的实际类型
     */
    private static Class<?> resolveTypeVarFromGenericType(Type genericType, TypeVariable<?> typeVar) {
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType paramType = (ParameterizedType) genericType;
        Type[] actualTypeArgs = paramType.getActualTypeArguments();
        // The positions come from the raw type's declared variables; the argument at the same
        // index is the binding.
        TypeVariable<?>[] typeVars = ((Class<?>) paramType.getRawType()).getTypeParameters();

        for (int i = 0; i < typeVars.length; i++) {
            // Matching is by name, so the first same-named variable in this declaration wins.
            if (typeVars[i].getName().equals(typeVar.getName())) {
                Type actualType = actualTypeArgs[i];
                if (actualType instanceof Class) {
                    return (Class<?>) actualType;
                } else if (actualType instanceof ParameterizedType) {
                    // A parameterized binding is reduced to its raw class, so Page<Teacher> gives
                    // Page.
                    return (Class<?>) ((ParameterizedType) actualType).getRawType();
                } else if (actualType instanceof TypeVariable) {
                    // A binding that is itself a variable is looked up again, starting from the
                    // raw parent type's own superclass and interfaces.
                    return resolveTypeVariableManual((Class<?>) paramType.getRawType(), (TypeVariable<?>) actualType);
                }
            }
        }
        return null;
    }

    // 批量解析类的所有字段的泛型
    public static List<GenericParseResult> parseClassFieldGenerics(Class<?> targetClass) {
        // Each top-level call starts with an empty path set.
        return parseClassFieldGenerics(targetClass, new HashSet<>());
    }

    // parsing holds the classes being parsed on the current path; a field leading back to one of
    // them (an enum constant, a parent reference) is not descended into again.
    private static List<GenericParseResult> parseClassFieldGenerics(Class<?> targetClass, Set<Class<?>> parsing) {
        List<GenericParseResult> resultList = new ArrayList<>();
        // Null, basic and already-on-path classes give an empty list rather than null.
        if (targetClass == null || isBasicType(targetClass) || !parsing.add(targetClass)) {
            return resultList;
        }

        List<Field> allFields = getAllFields(targetClass);
        // Each field, inherited ones included, is resolved against targetClass rather than its
        // declaring class: a field T declared in BaseVO<T> resolves to Role when targetClass is
        // RoleVO extends BaseVO<Role>.
        for (Field field : allFields) {
            field.trySetAccessible();
            // 解析当前字段的泛型
            GenericParseResult fieldResult = parseFieldGeneric(field, targetClass);
            resultList.add(fieldResult);

            // 递归解析嵌套字段的泛型（数组、集合和Map除外）
            Class<?> fieldType = field.getType();
            // Arrays, collections and maps are described only through their type arguments and are
            // not descended into; every other non-basic type, enums included, is.
            if (!isBasicType(fieldType) && !fieldType.isArray() && !Collection.class.isAssignableFrom(fieldType) && !Map.class.isAssignableFrom(fieldType)) {
                List<GenericParseResult> nestedFieldResults = parseClassFieldGenerics(fieldType, parsing);
                fieldResult.setNestedFieldGenericResults(nestedFieldResults);
            }
        }
        parsing.remove(targetClass);
        return resultList;
    }

    public static class GenericParseResult {
        private String fieldName;
        private Class<?> fieldType;
        private String fieldTypeName;
        /**
         * True only for fields declared with type arguments.
         */
        private boolean hasGeneric;
        /**
         * One entry per type argument, and an empty list when hasGeneric is false.
         */
        private List<GenericEntity> genericEntities;
        // 嵌套字段的泛型结果
        private List<GenericParseResult> nestedFieldGenericResults;

        // Getter/Setter
        public String getFieldName() { return fieldName; }
        public void setFieldName(String fieldName) { this.fieldName = fieldName; }
        public Class<?> getFieldType() { return fieldType; }
        public void setFieldType(Class<?> fieldType) { this.fieldType = fieldType; }
        public String getFieldTypeName() { return fieldTypeName; }
        public void setFieldTypeName(String fieldTypeName) { this.fieldTypeName = fieldTypeName; }
        public boolean isHasGeneric() { return hasGeneric; }
        public void setHasGeneric(boolean hasGeneric) { this.hasGeneric = hasGeneric; }
        public List<GenericEntity> getGenericEntities() { return genericEntities; }
        public void setGenericEntities(List<GenericEntity> genericEntities) { this.genericEntities = genericEntities; }
        public List<GenericParseResult> getNestedFieldGenericResults() { return nestedFieldGenericResults; }
        public void setNestedFieldGenericResults(List<GenericParseResult> nestedFieldGenericResults) { this.nestedFieldGenericResults = nestedFieldGenericResults; }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("字段名：").append(fieldName).append("\n");
            sb.append("字段类型：").append(fieldTypeName).append("\n");
            sb.append("是否含泛型：").append(hasGeneric).append("\n");

            // 展示当前字段的泛型实体类
            if (hasGeneric && genericEntities != null && !genericEntities.isEmpty()) {
                sb.append("泛型实体类：\n");
                for (int i = 0; i < genericEntities.size(); i++) {
                    GenericEntity entity = genericEntities.get(i);
                    // Numbering is shown from 1, in argument order.
                    sb.append("  泛型参数").append(i + 1).append("：")
                            .append(entity.getEntitySimpleName()).append(" (")
                            .append(entity.getEntityClassName()).append(")\n");
                    // Only the single nested level recorded by parseFieldGeneric can appear here.
                    if (entity.getNestedEntity() != null) {
                        sb.append("    嵌套泛型：").append(entity.getNestedEntity().getEntitySimpleName())
                                .append(" (").append(entity.getNestedEntity().getEntityClassName()).append(")\n");
                    }
                }
            }

            // 递归展示嵌套字段的泛型
            if (nestedFieldGenericResults != null && !nestedFieldGenericResults.isEmpty()) {
                sb.append("嵌套字段泛型：\n");
                for (GenericParseResult nestedResult : nestedFieldGenericResults) {
                    // 嵌套层级缩进，美化输出
                    sb.append("  ").append(nestedResult.toString().replace("\n", "\n  "));
                }
            }
            return sb.toString();
        }
    }

    /**
     * 泛型实体类封装（支持嵌套泛型、基础类型/复杂类型区分）
     */
    public static class GenericEntity {
        /**
         * Null for an unresolved type variable or a wildcard; the name fields then carry the
         * type's name.
         */
        private Class<?> entityClass;        // 泛型实体类（如String.class/User.class）
        private String entityClassName;      // 泛型实体类全名
        private String entitySimpleName;     // 简化名称（如User）
        /**
         * Set from isBasicType on the resolved class; false for unresolved variables and
         * wildcards.
         */
        private boolean isBasicType;         // 是否基础类型（String/Integer/Long等）
        /**
         * Set only for parameterized arguments, holding their first type argument, which
         * parseFieldGeneric resolves into nestedEntity.
         */
        private Type nestedGenericType;      // 嵌套泛型（如List<String>的String）
        private GenericEntity nestedEntity;  // 嵌套泛型实体

        // Getter/Setter
        public Class<?> getEntityClass() { return entityClass; }
        public void setEntityClass(Class<?> entityClass) { this.entityClass = entityClass; }
        public String getEntityClassName() { return entityClassName; }
        public void setEntityClassName(String entityClassName) { this.entityClassName = entityClassName; }
        public String getEntitySimpleName() { return entitySimpleName; }
        public void setEntitySimpleName(String entitySimpleName) { this.entitySimpleName = entitySimpleName; }
        public boolean isBasicType() { return isBasicType; }
        public void setIsBasicType(boolean basicType) { isBasicType = basicType; }
        public Type getNestedGenericType() { return nestedGenericType; }
        public void setNestedGenericType(Type nestedGenericType) { this.nestedGenericType = nestedGenericType; }
        public GenericEntity getNestedEntity() { return nestedEntity; }
        public void setNestedEntity(GenericEntity nestedEntity) { this.nestedEntity = nestedEntity; }
    }

    /**
     * 获取类的所有字段（包括父类字段）
     * @param clazz 目标类
     * @return 所有字段列表
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        // Gathers declared fields of the class, then of each superclass, stopping before Object,
        // in no guaranteed order within a class. Static and private fields are included, and a
        // parent field hidden by a same-named subclass field appears too; an interface has no
        // superclass, so only its own constants come back.
        List<Field> fields = new ArrayList<>();
        while (clazz != null && clazz != Object.class) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        return fields;
    }





    /**
     * 核心方法：解析Controller接口方法的返回对象结构
     * @param controllerClassName Controller全限定类名
     * @param methodName 接口方法名
     * @return 解析结果（含返回类型、字段结构）
     * @throws Exception 反射/类加载异常
     */
    public static ReturnTypeParseResult parseReturnObject(String controllerClassName, String methodName) throws Exception {
        // 1. 加载Controller类
        Class<?> controllerClass = Class.forName(controllerClassName);
        // 2. 遍历方法，找到目标接口方法（优先无参数的，否则取第一个匹配）
        Method targetMethod = findTargetMethod(controllerClass, methodName);
        if (targetMethod == null) {
            throw new NoSuchMethodException("控制器 " + controllerClassName + " 未找到方法：" + methodName);
        }

        // 3. 初始化解析结果对象
        ReturnTypeParseResult result = new ReturnTypeParseResult();
        // The name is stored as passed in, not read back from the loaded class.
        result.setControllerClassName(controllerClassName);
        result.setMethodName(methodName);
        result.setMethodFullName(controllerClassName + "." + methodName);

        // 4. 获取方法返回类型（核心API）
        Class<?> rawReturnType = targetMethod.getReturnType(); // 原始返回类（如Result、User）
        // getReturnType is erased, e.g. CommonResult for CommonResult<User>, while the generic
        // form keeps the arguments.
        Type genericReturnType = targetMethod.getGenericReturnType(); // 泛型返回类型（如Result<User>、List<String>）

        result.setRawReturnTypeName(rawReturnType.getName());
        result.setRawReturnSimpleName(rawReturnType.getSimpleName());
        // Only void.class counts; a method returning the Void wrapper is not marked void.
        result.setVoid(rawReturnType == void.class);

        // 5. 解析返回类型的泛型
        if (genericReturnType instanceof ParameterizedType) {
            // Only a parameterized return type fills genericTypeNames; otherwise the list stays
            // null.
            ParameterizedType paramType = (ParameterizedType) genericReturnType;
            Type[] actualTypeArguments = paramType.getActualTypeArguments();
            List<String> genericTypeList = new ArrayList<>();
            for (Type type : actualTypeArguments) {
                // Full type names with nesting kept, e.g. com.x.Page<com.x.Role>.
                genericTypeList.add(type.getTypeName());
            }
            result.setGenericTypeNames(genericTypeList);
        }

        // The return type is compared by exact class name. The first type argument is loaded by its
        // raw class name, so "java.util.List<com.x.User>" loads java.util.List. A variable such as
        // "T" cannot be loaded, and the exception propagates.
        if ("com.branovik.base.core.common.response.CommonResult".equals(rawReturnType.getName()) && BeanUtil.isNotEmpty(result.getGenericTypeNames())){
            Class aClass = ClassUtils.getClass(result.getGenericTypeNames().get(0).replaceAll("<.*>", ""));
            result.setReturnFieldInfos(parseClassFields(aClass));
        }else if (!result.isVoid() && !isBasicType(rawReturnType)) {
            // Other non-void, non-basic returns are parsed directly, including a CommonResult
            // whose argument list BeanUtil.isNotEmpty rejects, which lists CommonResult's own
            // fields; void and basic returns leave returnFieldInfos null.
            result.setReturnFieldInfos(parseClassFields(rawReturnType));
        }
        return result;
    }

    /**
     * 辅助方法：查找目标接口方法（处理重载，优先无参数，否则取第一个方法）
     */
    public static Method findTargetMethod(Class<?> clazz, String methodName) {
        // Only methods declared on the class are searched, so a handler inherited from a parent
        // class is not found.
        Method targetMethod = null;
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                // The first name match is kept as a fallback; getDeclaredMethods has no fixed
                // order, so among overloads that all take parameters the pick is not defined.
                if (targetMethod == null) {
                    targetMethod = method;
                }
                // 优先匹配无参数的方法
                if (method.getParameterCount() == 0) {
                    // A zero-argument overload replaces the fallback and ends the search: with
                    // list(int) and list() declared, list() is chosen.
                    targetMethod = method;
                    break;
                }
            }
        }
        return targetMethod;
    }

    /**
     * 辅助方法：判断是否为基础类型（无需递归解析）
     */
    public static boolean isBasicType(Class<?> clazz) {
        // Classes are compared by identity, so only primitives and these exact classes count as
        // basic; an enum, Character or any other class is treated as complex and descended into. A
        // null argument throws, which is why callers test for null first.
        return clazz.isPrimitive() ||
                clazz == String.class ||
                clazz == Integer.class ||
                clazz == Long.class ||
                clazz == Boolean.class ||
                clazz == Double.class ||
                clazz == Float.class ||
                clazz == Short.class ||
                clazz == Byte.class ||
                clazz == Date.class ||
                clazz == java.sql.Date.class ||
                clazz == Timestamp.class ||
                clazz == LocalDateTime.class ||
                clazz == LocalDate.class ||
                clazz == BigInteger.class ||
                clazz == BigDecimal.class;
    }

    /**
     * 单个字段的详细信息封装类
     */
    public static class FieldInfo {
        private String fieldName;           // 字段名
        private String fieldTypeName;       // 字段类型（全类名）
        private String fieldSimpleName;     // 字段类型（简化名）
        /**
         * Filled by parseEntityAllFields; parseClassFields leaves it null.
         */
        private String modifiers;           // 修饰符（public/private/final等）
        private String desc;
        /**
         * Filled by parseEntityAllFields.
         */
        private List<FieldInfo> nestedFields; // 嵌套字段（复杂类型的属性）

        /**
         * Full type names of the field's type arguments, set by parseClassFields for parameterized
         * fields.
         */
        private List<String> genericTypeNames; // 泛型实际类型列表
        /**
         * Filled by parseClassFields and the only nested list that printFields follows.
         */
        private List<FieldInfo> nestedFieldInfos; // 嵌套复杂类型的子字段列表

        // Getter/Setter
        public String getFieldName() { return fieldName; }
        public void setFieldName(String fieldName) { this.fieldName = fieldName; }
        public String getFieldTypeName() { return fieldTypeName; }
        public void setFieldTypeName(String fieldTypeName) { this.fieldTypeName = fieldTypeName; }
        public String getFieldSimpleName() { return fieldSimpleName; }
        public void setFieldSimpleName(String fieldSimpleName) { this.fieldSimpleName = fieldSimpleName; }
        public String getModifiers() { return modifiers; }

        public List<FieldInfo> getNestedFields() {
            return nestedFields;
        }

        public void setNestedFields(List<FieldInfo> nestedFields) {
            this.nestedFields = nestedFields;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setModifiers(String modifiers) { this.modifiers = modifiers; }
        public List<String> getGenericTypeNames() { return genericTypeNames; }
        public void setGenericTypeNames(List<String> genericTypeNames) { this.genericTypeNames = genericTypeNames; }
        public List<FieldInfo> getNestedFieldInfos() { return nestedFieldInfos; }
        public void setNestedFieldInfos(List<FieldInfo> nestedFieldInfos) { this.nestedFieldInfos = nestedFieldInfos; }
    }

    /**
     * 接口返回类型解析结果封装类
     */
    public static class ReturnTypeParseResult {
        private String controllerClassName;  // Controller类全名
        private String methodName;           // 接口方法名
        private String methodFullName;       // 完整方法名（类名.方法名）
        private String rawReturnTypeName;    // 返回类型原始全类名（如Result/User）
        private String rawReturnSimpleName;  // 返回类型简化名（如User）
        /**
         * True for a void.class return, in which case no fields are parsed.
         */
        private boolean isVoid;              // 是否无返回值（void）
        /**
         * Full type names of the return type's arguments; null for a non-parameterized return.
         */
        private List<String> genericTypeNames; // 泛型实际类型名（如[User.class.getName()]）
        /**
         * Set only when a return type or CommonResult argument was parsed; null otherwise.
         */
        private List<FieldInfo> returnFieldInfos;

        // Getter/Setter
        public String getControllerClassName() { return controllerClassName; }
        public void setControllerClassName(String controllerClassName) { this.controllerClassName = controllerClassName; }
        public String getMethodName() { return methodName; }
        public void setMethodName(String methodName) { this.methodName = methodName; }
        public String getMethodFullName() { return methodFullName; }
        public void setMethodFullName(String methodFullName) { this.methodFullName = methodFullName; }
        public String getRawReturnTypeName() { return rawReturnTypeName; }
        public void setRawReturnTypeName(String rawReturnTypeName) { this.rawReturnTypeName = rawReturnTypeName; }
        public String getRawReturnSimpleName() { return rawReturnSimpleName; }
        public void setRawReturnSimpleName(String rawReturnSimpleName) { this.rawReturnSimpleName = rawReturnSimpleName; }
        public boolean isVoid() { return isVoid; }
        public void setVoid(boolean aVoid) { isVoid = aVoid; }
        public List<String> getGenericTypeNames() { return genericTypeNames; }
        public void setGenericTypeNames(List<String> genericTypeNames) { this.genericTypeNames = genericTypeNames; }
        public List<FieldInfo> getReturnFieldInfos() { return returnFieldInfos; }
        public void setReturnFieldInfos(List<FieldInfo> returnFieldInfos) { this.returnFieldInfos = returnFieldInfos; }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("===== 接口返回对象解析结果 =====\n");
            sb.append("控制器全类名：").append(controllerClassName).append("\n");
            sb.append("接口方法名：").append(methodName).append("\n");
            sb.append("完整方法名：").append(methodFullName).append("\n");
            sb.append("返回值原始类型：").append(rawReturnSimpleName).append(" (").append(rawReturnTypeName).append(")\n");
            sb.append("是否无返回值：").append(isVoid).append("\n");
            if (genericTypeNames != null && !genericTypeNames.isEmpty()) {
                sb.append("泛型实际类型：").append(String.join(", ", genericTypeNames)).append("\n");
            }
            if (returnFieldInfos != null && !returnFieldInfos.isEmpty()) {
                sb.append("返回对象字段结构：\n");
                // Top-level fields start at level 1, that is two spaces of indent.
                printFields(returnFieldInfos, 1, sb);
            }
            return sb.toString();
        }

        /**
         * 递归打印字段结构（缩进展示嵌套层级）
         */
        private void printFields(List<FieldInfo> fields, int level, StringBuilder sb) {
            // Each level adds two spaces, so level 1 is two spaces and level 3 is six.
            String indent = generateIndent(level);
            for (FieldInfo field : fields) {
                sb.append(indent).append("- 字段名：").append(field.getFieldName()).append("\n");
                sb.append(indent).append("  类型：").append(field.getFieldSimpleName())
                        .append(" (").append(field.getFieldTypeName()).append(")\n");
                sb.append(indent).append("  修饰符：").append(field.getModifiers()).append("\n");
                if (field.getGenericTypeNames() != null && !field.getGenericTypeNames().isEmpty()) {
                    sb.append(indent).append("  泛型类型：").append(String.join(", ", field.getGenericTypeNames())).append("\n");
                }
                // Recursion follows nestedFieldInfos only; nestedFields from parseEntityAllFields
                // is not printed.
                if (field.getNestedFieldInfos() != null && !field.getNestedFieldInfos().isEmpty()) {
                    sb.append(indent).append("  嵌套字段：\n");
                    printFields(field.getNestedFieldInfos(), level + 1, sb);
                }
            }
        }

        /**
         * 生成缩进字符串（美化输出）
         */
        private String generateIndent(int level) {
            // Zero or negative levels give no indent at all.
            if (level <= 0) return "";
            StringBuilder indentSb = new StringBuilder();
            for (int i = 0; i < level; i++) {
                indentSb.append("  ");
            }
            return indentSb.toString();
        }
    }

}
