/*
 * Holds static tables of code snippets grouped by topic. The first five tables cover C++-style
 * renderer API calls for declaring and evaluating shader parameters and for matrix, vector and
 * noise helpers; the later tables cover shading-language globals, constants, built-in functions
 * and closures. Every table is a String[][] whose rows are two-element pairs: a short label at
 * index 0 and the snippet text at index 1. No methods read or build the tables here; they are
 * plain data, initialised once when the class loads. The fields are public, static and not final,
 * so a change to a row, or a reassignment of a table, is seen by every reader.
 */
package FenvaTor.SolidAngleDev.Shaders;

/**
 * The class has no instance fields and no methods, so it is only ever used through its static
 * tables; its only constructor is the implicit public no-argument one.
 */
public class AiFuncStrs {
    
    /**
     * Sixteen rows, one per parameter kind. The text is a declaration call with the parameter name
     * quoted and the defaults written as generic words. For example, the RGB row takes three
     * components r,g,b, the Mtx row takes identity_matrix, the Enum row takes a menu title plus
     * menu_items, and the Closure row takes only the name.
     */
    public static String[][] DeclareParamFuncs = {
    
        {"AiParameterByte", "AiParameterByte(\"param_name\", default_value);"},
        {"AiParameterInt", "AiParameterInt(\"param_name\", default_value);"},
        {"AiParameterUInt", "AiParameterUInt(\"param_name\", default_value);"},
        {"AiParameterBool", "AiParameterBool(\"param_name\", default_value);"},
        {"AiParameterFlt", "AiParameterFlt(\"param_name\", default_value);"},
        {"AiParameterRGB", "AiParameterRGB(\"param_name\", r,g,b);"},
        {"AiParameterRGBA", "AiParameterRGBA(\"param_name\", r,g,b,a);"},
        {"AiParameterVec", "AiParameterVec(\"param_name\", x,y,z);"},    
        {"AiParameterVec2", "AiParameterVec2(\"param_name\", x,y);"},
        {"AiParameterStr", "AiParameterStr(\"param_name\", default_value);"},
        {"AiParameterPtr", "AiParameterPtr(\"param_name\", default_value);"},
        {"AiParameterNode", "AiParameterNode(\"param_name\", default_value);"},
        {"AiParameterArray", "AiParameterArray(\"param_name\", default_value);"},
        {"AiParameterMtx", "AiParameterMtx(\"param_name\", identity_matrix);"},
        {"AiParameterEnum", "AiParameterEnum(\"menu_title\", default_value, menu_items);"},
        {"AiParameterClosure", "AiParameterClosure(\"param_name\");"} 
    };
    
    /**
     * Also sixteen rows, but not aligned with DeclareParamFuncs by position: this table has no
     * Node row and adds an Opacity row at the end, so index 11 is Array here and Node there. Every
     * snippet takes the single argument param_index and ends in a semicolon.
     */
    public static String[][] EvalParamFuncs = {
    
        {"AiShaderEvalParamByte", "AiShaderEvalParamByte(param_index);"},
        {"AiShaderEvalParamInt", "AiShaderEvalParamInt(param_index);"},
        {"AiShaderEvalParamUInt", "AiShaderEvalParamUInt(param_index);"},
        {"AiShaderEvalParamBool", "AiShaderEvalParamBool(param_index);"},
        {"AiShaderEvalParamFlt", "AiShaderEvalParamFlt(param_index);"},
        {"AiShaderEvalParamRGB", "AiShaderEvalParamRGB(param_index);"},
        {"AiShaderEvalParamRGBA","AiShaderEvalParamRGBA(param_index);"},
        {"AiShaderEvalParamVec", "AiShaderEvalParamVec(param_index);"},
        {"AiShaderEvalParamVec2", "AiShaderEvalParamVec2(param_index);"},
        {"AiShaderEvalParamStr", "AiShaderEvalParamStr(param_index);"},
        {"AiShaderEvalParamPtr", "AiShaderEvalParamPtr(param_index);"},
        {"AiShaderEvalParamArray", "AiShaderEvalParamArray(param_index);"},
        {"AiShaderEvalParamMtx", "AiShaderEvalParamMtx(param_index);"},
        {"AiShaderEvalParamEnum", "AiShaderEvalParamEnum(param_index);"},
        {"AiShaderEvalParamClosure", "AiShaderEvalParamClosure(param_index);"},
        {"AiShaderEvalParamOpacity", "AiShaderEvalParamOpacity(param_index);"}
    };
    
    /**
     * Each snippet is written as a declaration line, with the result type and a variable on the
     * left and the full typed parameter list copied into the call; the AiM4Frame row, for
     * instance, carries four const AtVector& parameters o, u, v and w. The result type depends on
     * the row: AtMatrix for builders, products, transpose, inverse and lerp, AtVector or AtHPoint
     * for the transform rows, float for the determinant and bool for the two tests.
     */
    public static String[][] MatrixFuncs = {
        {"AiM4Identity", "AtMatrix m = AiM4Identity();"},
        {"AiM4Translation", "AtMatrix m = AiM4Translation(const AtVector& t);"},
        {"AiM4RotationX", "AtMatrix m = AiM4RotationX(float x);"},
        {"AiM4RotationY", "AtMatrix m = AiM4RotationY(float y);"},
        {"AiM4RotationZ", "AtMatrix m = AiM4RotationZ(float z);"},
        {"AiM4Scaling", "AtMatrix m = AiM4Scaling(const AtVector& s);"},
        {"AiM4Frame", "AtMatrix m = AiM4Frame(const AtVector& o, const AtVector& u, const AtVector& v, const AtVector& w);"},                      
        {"AiM4PointByMatrixMult", "AtVector v = AiM4PointByMatrixMult(const AtMatrix& m, const AtVector& pin);"},
        {"AiM4HPointByMatrixMult","AtHPoint p = AiM4HPointByMatrixMult(const AtMatrix& m, const AtHPoint& pin);"},
        {"AiM4VectorByMatrixMult", "AtVector v = AiM4VectorByMatrixMult(const AtMatrix& m, const AtVector& vin);"},
        {"AiM4VectorByMatrixTMult", "AtVector v = AiM4VectorByMatrixTMult(const AtMatrix& m, const AtVector& vin);"},
        {"AiM4Mult", "AtMatrix m = AiM4Mult(const AtMatrix& ma, const AtMatrix& mb);"},
        {"AiM4Transpose", "AtMatrix m = AiM4Transpose(const AtMatrix& min);"},
        {"AiM4Invert", "AtMatrix m = AiM4Invert(const AtMatrix& min);"},
        {"AiM4Determinant", "float f = AiM4Determinant(const AtMatrix& m);"},
        {"AiM4Lerp", "AtMatrix m = AiM4Lerp(float t, const AtMatrix& ma, const AtMatrix& mb);"},
        {"AiM4IsIdentity", "bool b = AiM4IsIdentity(const AtMatrix& m);"},
        {"AiM4IsSingular", "bool b = AiM4IsSingular(const AtMatrix& m);"}
    };
    
    /**
     * Same declaration-line form as MatrixFuncs, with a descriptive variable name per row. ABS is
     * the only label without the Ai prefix, and the AiV3IsSmall text keeps its default argument
     * epsilon = AI_EPSILON inside the prototype.
     */
    public static String[][] VectorFuncs = {
        {"AiV3Dot", "float dot = AiV3Dot(const AtVector& a, const AtVector& b);"},
        {"AiV3Length", "float len = AiV3Length(const AtVector& a);"},
        {"AiV3Dist", "float dis = AiV3Dist(const AtVector& a, const AtVector& b);"},
        {"AiV3Dist2", "float dist_squared = AiV3Dist2(const AtVector& a, const AtVector& b);"},
        {"AiV3DistPlane", "float pntToPlaneDist = AiV3DistPlane(const AtVector& x, const AtVector& p, const AtVector& n);"},
        {"AiV3Cross", "AtVector crossV = AiV3Cross(const AtVector& a, const AtVector& b);"},
        {"AiV3Normalize", "AtVector normV = AiV3Normalize(const AtVector& a);"},
        {"AiV3Lerp", "AtVector lerpV = AiV3Lerp(float t, const AtVector& lo, const AtVector& hi);"},
        {"AiV3Clamp", "AtVector clampV = AiV3Clamp(const AtVector& in, float lo, float hi);"},
        {"AiV3Min", "AtVector minV = AiV3Min(const AtVector& a, const AtVector& b);"},
        {"AiV3Max", "AtVector maxV = AiV3Max(const AtVector& a, const AtVector& b);"},
        {"ABS", "AtVector absV = ABS(const AtVector& a);"},
        {"AiMaxElement", "float maxEle = AiMaxElement(const AtVector& a);"},
        {"AiMinElement", "float minEle = AiMinElement(const AtVector& a);"},
        {"AiBerpXYZ", "AtVector pntInTriangle = AiBerpXYZ(float a, float b, const AtVector& p0, const AtVector& p1, const AtVector& p2);"},
        {"AiV3IsFinite", "bool isInfinite = AiV3IsFinite(const AtVector& a);"},
        {"AiV3IsSmall", "bool isZero = AiV3IsSmall(const AtVector& a, float epsilon = AI_EPSILON);"}
    };
    
    /**
     * Rows are grouped by the inline comments. The 2, 3 and 4 suffixes take an AtVector2, an
     * AtVector, or an AtVector plus a time float, respectively. The AiCellular row differs from
     * the rest: it assigns no result and shows its outputs as pointer parameters, two of which
     * default to NULL.
     */
    public static String[][] NoiseFuncs = {
        //perlin
        {"AiPerlin2","float perl2 = AiPerlin2(AtVector2 p);"},
        {"AiPerlin3","float perl3 = AiPerlin3(AtVector p);"},
        {"AiPerlin4","float perl4 = AiPerlin4(AtVector p, float time);"},
        {"AiPeriodicPerlin2","float peri2 = AiPeriodicPerlin2(AtVector2 p, int periodx, int periody);"},
        {"AiPeriodicPerlin3","float peri3 = AiPeriodicPerlin3(AtVector p, int periodx, int periody, int periodz);"},
        {"AiPeriodicPerlin4","float peri4 = AiPeriodicPerlin4(AtVector p, float time, int periodx, int periody, int periodz, int periodt);"},
        
        
        //flt
        {"AiNoise2","float noi2 = AiNoise2 (AtVector2 p, int octaves, float distortion, float lacunarity);"},
        {"AiNoise3","float noi3 = AiNoise3 (AtVector p, int octaves, float distortion, float lacunarity);"},
        {"AiNoise4","float noi4 = AiNoise4 (AtVector p, float time, int octaves, float distortion, float lacunarity);"},
        
        //vec vec2 vec4
        {"AiVNoise2","AtVector2 vec2 = AiVNoise2(AtVector2 p, int octaves, float distortion, float lacunarity);"},
        {"AiVNoise3","AtVector vec3 = AiVNoise3(AtVector p, int octaves, float distortion, float lacunarity);"},
        {"AiVNoise4","AtVector vec4 = AiVNoise4(AtVector p, float time, int octaves, float distortion, float lacunarity);"},
        
        //dist
        {"AiCellular","AiCellular(AtVector p, int n, int octaves, float lacunarity, float randomness, float* F, AtVector* delta = NULL, uint32_t* ID = NULL);"},
        
        //dist
        {"AiCellNoise2", "float cell2 = AiCellNoise2(AtVector2 p);"},
        {"AiCellNoise3", "float cell3 = AiCellNoise3(AtVector p);"},
        {"AiCellNoise4", "float cell4 = AiCellNoise4(AtVector p, float t);"},
        
        //vec
        {"AiVCellNoise2", "AtVector2 vecCell2 = AiVCellNoise2(AtVector2 p);"}, 
        {"AiVCellNoise3", "AtVector vecCell3 = AiVCellNoise3(AtVector p);"},
        {"AiVCellNoise4", "AtVector vecCell4 = AiVCellNoise4(AtVector p, float t);"}
        
    };
    
    /**
     * Unlike the function tables, the label here is a type-and-name pair and the text is only the
     * bare name, with no semicolon; for example, the row labelled normal Ng yields just Ng.
     */
    public static String[][] Globals = {
        {"point P", "P"},
        {"vector I", "I"},
        {"normal N", "N"},
        {"normal Ng", "Ng"},
        {"float u", "u"},
        {"float v", "v"},
        {"vector dPdu", "dPdu"},
        {"vector dPdv", "dPdv"},
        {"float time", "time"},
        {"float dtime", "dtime"},
        {"vector dPdtime", "dPdtime"}
    };
    
    /**
     * Fourteen rows whose text is the bare constant identifier with no semicolon, so it can be
     * dropped into an expression as is.
     */
    public static String[][] Constants = {
        {"M_PI", "M_PI"},
        {"M_PI_2", "M_PI_2"},
        {"M_PI_4", "M_PI_4"},
        {"M_2_PI", "M_2_PI"},
        {"M_2PI", "M_2PI"},
        {"M_4PI", "M_4PI"},
        {"M_2_SQRTPI", "M_2_SQRTPI"},
        {"M_E", "M_E"},
        {"M_LN2", "M_LN2"},
        {"M_LN10", "M_LN10"},
        {"M_LOG2E", "M_LOG2E"},
        {"M_LOG10E", "M_LOG10E"},
        {"M_SQRT2", "M_SQRT2"},
        {"M SQRT1 2", "M_SQRT1_2"}
    };
    
    /**
     * Where a name is overloaded, the labels tell the rows apart: parameter types in parentheses
     * for atan and hypot, and a suffix for log_base. Within each table in this class, no two rows
     * share a label. The text is a prototype ending in a semicolon, and rows with a generic
     * argument type spell it as the word type, as in clamp, fabs and mix.
     */
    public static String[][] MathFuncs = {
        {"abs", "float abs(float x);"},
        {"acos", "float acos(float x);"},
        {"asin", "float asin(float x);"},
        {"atan(float)", "float atan(float y over x);"},
        {"atan(float,float)", "float atan2(float y, float x);"},
        {"ceil", "float ceil(float x);"},
        {"clamp", "type clamp(type x, type minval, type maxval);"},
        {"cos", "float cos(float x);"},
        {"cosh", "float cosh(float x);"},
        {"degrees", "float degrees(float x);"},
        {"erf", "float erf(float x);"},
        {"erfc", "float erfc(float x);"},
        {"exp", "float exp(float x);"},
        {"exp2", "float exp2(float x);"},
        {"expm1", "float expm1(float x);"},
        {"fabs", "type fabs(type x);"},
        {"floor", "float floor(float x);"},
        {"fmod", "float fmod(float a, float b);"},
        {"hypot(float,float)", "float hypot(float x, float y);"},
        {"hypot(float,float,float)", "float hypot(float x, float y, float z);"},
        {"inversesqrt", "float inversesqrt(float x);"},
        {"isfinite", "int isfinite(float x);"},
        {"isinf", "int isinf(float x);"},
        {"isnan", "int isnan(float x);"},
        {"log", "float log(float x);"},
        {"log_base", "float log(float x, float base);"},
        {"log10", "float log10(float x);"},
        {"log2", "float log2(float x);"},
        {"logb", "float logb(float x);"},
        {"max", "float max(float a, float b);"},
        {"min", "float min(float a, float b);"},
        {"mix", "float mix(type a, type b, type alpha);"},
        {"mod", "float mod(float a, float b);"},
        {"pow", "float pow(float x, float y);"},
        {"radians", "float radians(float x);"},
        {"round", "float round(float x);"},
        {"sign", "float sign(float x);"},
        {"sin", "float sin(float x);"},
        {"sincos", "float sincos(float x, output float sinval, ouput float cosval);"},
        {"sinh", "float sinh(float x);"},
        {"sqrt", "float sqrt(float x);"},
        {"tan", "float tan(float x);"},
        {"tanh", "float tanh(float x);"},
        {"trunc", "float trunc(float x);"}
        
    };
    
    /**
     * The three aastep overloads are labelled float2, float3 and float4 after their two, three and
     * four float parameters. The Dx, Dy, Dz and filterwidth rows carry a trailing // note inside
     * the string, so the text they supply includes that comment.
     */
    public static String[][] DerivFuncs = {
        {"Dx(type)", "type Dx(type a); // type is float, point, vector or color"},
        {"Dy(type)", "type Dy(type a); // type is float, point, vector or color"},
        {"Dz(type)", "type Dz(type a); // type is float, point, vector or color"},
        {"filterwidth(type)", "type filterwidth(type a); // type is float, point or vector"},
        {"area(point)", "float area(point p);"},
        {"calculatenormal(normal)", "vector calculatenormal(point p);"},
        {"aastep(float2)", "float aastep(float edge, float s);"},
        {"aastep(float3)", "float aastep(float edge, float s, float ds);"},
        {"aastep(float4)", "float aastep(float edge, float s, float dedge, float ds);"}
    };
    
    /**
     * Labels abbreviate argument types (vec, norm, pnt, str), and several prototypes use ptype as
     * a generic type word, with an embedded // note listing what it may be. The four ptype
     * constructor rows differ by whether a space string comes first and whether one float or three
     * are given.
     */
    public static String[][] GeoFuncs = {
        {"ptype(float)", "ptype ptype(float f);"},
        {"ptype(float,float,float)", "ptype ptype(float x,float y,float z);"},
        {"ptype(str,float)", "ptype ptype(string space,float f);"},
        {"ptype(str,float,float,float)", "ptype ptype(string space,float x,float y, float z);"},
        {"dot(vec,vec)", "float dot(vector a, vector b);"},
        {"cross(vec,vec)", "float cross(vector a, vector b);"},
        {"length(vec)", "float length(vector v);"},
        {"length(norm)", "float length(normal n);"},
        {"distance(pnt,pnt)", "float distance(point p0, point p1);"},
        {"distance(pnt,pnt,pnt)", "float distance(point p0, point p1, point p2);"},
        {"normalize(ptype)", "float normalize(ptype a); // ptype can be vector or normal"},
        {"faceforward(vec,vec)", "vector faceforward(vector N, vector I);"},
        {"faceforward(vec,vec,vec)", "vector faceforward(vector N, vector I, vector Nref);"},
        {"reflect(vec,norm)", "vector reflect(vector I, vector N);"},
        {"refract(vec,vect,float)", "vector refract(vector I, vector N, float f);"},
        {"fresnel(vec,vec,float)", "vector fresnel(vector I, vector N, float eta);"},
        {"rotate(pnt,float,pnt,pnt)", "point rotate(point q, float angle, point p0, point p1);"},
        {"transform(str,ptype)", "ptype transform(string tospace, ptype p); // ptype can be point, vector, or normal"},
        {"transform(str,str,ptype)", "ptype transform(string fromspace, string tospace, ptype p); // ptype can be point, vector, or normal"},
        {"transform(matrix,ptype)", "ptype transform(matrix to, ptype p); // ptype can be point, vector, or normal"},
        {"transformu(str,float)", "float transformu(string tounits, float x);"},
        {"transformu(str,str,float)", "float transformu(string fromunits, string tounits, float x);"}
    };
    
    /**
     * Nine rows. The four color constructors follow the ptype pattern of one or three floats with
     * an optional leading space name. Single-purpose conversions come next, then two transformc
     * rows that differ by an optional fromspace string.
     */
    public static String[][] ColorFuncs = {
        {"color(float)","color color(float f);"},
        {"color(float,float,float)","color color(float r, float g, float b);"},
        {"color(string,float)","color color(string inspace, float f);"},
        {"color(string,float,float,float)","color color(string inspace, float r, float g, float b);"},
        {"luminance(color)","float luminance(color rgb);"},
        {"blackbody(float)","color blackbody(float tempK);"},
        {"wavelength_color(float)","color wavelength_color(float wavelength nm);"},
        {"transformc(string,color)","color transformc(string tospace, color col);"},
        {"transformc(string,string,color)","color transformc(string fromspace, string tospace, color col);"}
    };
    
    /**
     * Kept apart from MatrixFuncs, which holds the Ai-prefixed matrix calls; these rows are
     * shading-language matrix prototypes. Where a constructor takes sixteen floats, the label says
     * float16 and the text abbreviates the list as m00, ..., m33 rather than writing out every
     * parameter.
     */
    public static String[][] _MatrixFuncs = {
        {"matrix(float16)","matrix matrix(float m00, ..., float m33);"},
        {"matrix(float)","matrix matrix(float f);"},
        {"matrix(string,float16)","matrix matrix(string fromspace, float m00, ..., float m33);"},
        {"matrix(string,float)","matrix matrix(string fromspace, float f);"},
        {"matrix(string,string)","matrix matrix(string fromspace, string tospace);"},
        {"getmatrix(string,string,matrix)","matrix getmatrix(string fromspace, string tospace, output matrix M);"},
        {"determinant(matrix)","matrix determinant(matrix m);"},
        {"transpose(matrix)","matrix transpose(matrix m);"}
    };

    /**
     * Six rows stand for families rather than one prototype: their labels end in inputs... and
     * their texts end in a refer to docs note, namely noise, pnoise, snoise, psnoise, spline and
     * splineinverse. The step rows are split into a float form and a generic type form.
     */
    public static String[][] PatternFuncs = {
        {"step(float,float)","float step(float edge, float x); // type may be float, color, point, vector or normal."},
        {"step(type,float)","type step(type edge, type x); // type may be float, color, point, vector or normal."},
        {"smoothstep(float,float,float)","float smoothstep(float edge0, float edge1, float x);"},
        {"smooth_linearstep(float,float,float,float)","float smooth_linearstep(float edge0, float edge1, float x, float eps);"},
        {"noise(string noisetype, inputs...)","type noise(string noisetype, inputs); // refer to docs"},
        {"pnoise(string noisetype, inputs...)","type pnoise(string noisetype, inputs); // refer to docs"},
        {"snoise(inputs...)","type snoise(inputs); // refer to docs"},
        {"psnoise(inputs...)","type psnoise(inputs); // refer to docs"},
        {"cellnoise(type)","type cellnoise(type a); // type may be float or point"},
        {"cellnoise(type,float)","type cellnoise(type a, float f);// type may be float or point"},
        {"spline(string,inputs...)","type spline(string basis, inputs); // refer to docs"},
        {"splineinverse(string,inputs...)","float splineinverse(string basis, inputs); // refer to docs"}
    };
    
    /**
     * Four getattribute rows cover each combination of an optional object string and an optional
     * int array index; each writes to an output destination and returns int. The two getmessage
     * rows differ by an optional leading source string.
     */
    public static String[][] MessageFuncs = {
        {"getattribute(string)","int getattribute(string name, output type destination);"},
        {"getattribute(string,int)","int getattribute(string name, int arrayindex, output type destination);"},
        {"getattribute(string,string)","int getattribute(string object, string name, output type destination);"},
        {"getattribute(string,string,int)","int getattribute(string object, string name, int arrayindex, output type destination);"},
        {"setmessage(string,type)","void setmessage(string name, output type value);"},
        {"getmessage (string,output)","int getmessage(string name, output type destination);"},
        {"getmessage (string,string,output)","int getmessage(string source, string name, output type destination);"},
        {"surfacearea()","float surfacearea();"},
        {"raytype(string)","int raytype(string name);"},
        {"backfacing()","int backfacing();"},
        {"isconnected(type)","int isconnected(type parameter);"}
    };
    
    /**
     * The trace label lists only its first two argument types and then ..., and its text keeps the
     * variadic ... in the prototype. The dict_find pair differs by taking either a dictionary
     * string or an int nodeID first.
     */
    public static String[][] MiscFuncs = {
        {"dict_find(string,string)","int dict_find(string dictionary, string query);"},
        {"dict_find(int, string)","int dict_find(int nodeID, string query);"},
        {"dict_next(int)","int dict_next(int nodeID);"},
        {"dict_value(int,string,type)","int dict_value(int nodeID, string attribname, output type value);"},
        {"trace(point,vector,...","int trace(point pos, vector dir, ...);"},
        {"arraylength(type)","int arraylength(type A[]);"},
        {"exit()","void exit();"}
    };
    
    /**
     * The two microfacet rows share the function name in their text, so their labels carry _1 and
     * _2 to keep them distinct. Both texts embed \n\t\t, so each snippet spans two lines, with the
     * second indented by two tabs. The first row's text is also built from two literals joined
     * with +, which the compiler folds into one constant.
     */
    public static String[][] SurfaceClosures = {
        {"diffuse(normal)", "color diffuse(normal N);"},
        {"phong(normal,float)", "color phong(normal N, float exponent);"},
        {"oren_nayar(normal,float)", "color oren_nayar(normal N, float sigma);"},
        {"ward(normal,vector,float,float)", "color ward(normal N, vector T, float xrough, float yrough);"},
        {"microfacet_1(string,normal,...)", 
            "color microfacet(string distribution, normal N, \n\t\tvector U, float xalpha,"
            + "float yalpha, float eta, int refract);"},
        {"microfacet_2(string,normal,...)","color microfacet(string distribution, normal N, \n\t\tfloat alpha, float eta, int refract);"},
        {"reflection(normal,float)","color reflection(normal N, float eta);"},
        {"refraction(normal,float)","color refraction(normal N, float eta);"},
        {"transparent()","color transparent();"},
        {"translucent()","color translucent();"}
    };
    
    /**
     * Three closure prototypes, each returning color; only henyey_greenstein takes an argument,
     * the anisotropy float.
     */
    public static String[][] VolumeClosures = {
        {"isotropic()","color isotropic();"},
        {"henyey_greenstein(float)","color henyey_greenstein(float anisotropy);"},
        {"absorption()","color absorption();"}
    };
    
    /**
     * Both rows take no arguments and return color; each label keeps the prototype's empty
     * parentheses.
     */
    public static String[][] LightClosures = {
        {"emission()","color emission();"},
        {"background()","color background();"}
    };
    
    /**
     * Two rows, both returning color: holdout takes nothing, and debug takes the output name
     * string.
     */
    public static String[][] SignalClosures = {
        {"holdout()","color holdout();"},
        {"debug(string)","color debug(string outputname);"}
    };
}
