/*
 * Builds two static lookup tables, once when the class is initialized, from fixed lists of
 * identifier names, each list tied to one header filename string. tableDB maps each listed name to
 * the header of the group whose loop last wrote it, and tableGlobals holds only the shader-global
 * names, each mapped to itself, so a caller can test membership or fetch a header with a plain
 * get. Many names sit in more than one list, so the order of the loops in the static block decides
 * which header such a name keeps: each put replaces the earlier value and the last group loaded
 * wins. The arrays are public and can be read directly, but the tables hold only what the arrays
 * contained when the static block ran.
 */
package FenvaTor.SolidAngleDev.Shaders;

import java.util.Hashtable;

/**
 * Has only static members, so nothing needs an instance; the first access to any of these
 * non-constant static fields initializes the class, which runs the static block below and fills
 * both tables before the caller sees them.
 */
public class AiHeaderLookup{

    /**
     * Name-to-header table filled by the static block. A get returns a header string such as
     * "ai_array.h", or null for a name that is in no list. Keys match exactly, with case and
     * punctuation, so "AiParameterRgb" from Ai_Shader_Parameval and "AiParameterRGB" from
     * Ai_Params are two separate entries. As a Hashtable it synchronizes each call and throws
     * NullPointerException on a null key or value, both on put and on get.
     */
    public static Hashtable<String,String> tableDB = new Hashtable();
    /**
     * Membership set for shader-global names, kept as a map whose value equals its key; only the
     * Ai_ShaderGlobals loop writes it, so containsKey or a non-null get tells whether a name is
     * one of those globals. A name like "AtShaderGlobals" is found both here and, with its header,
     * in tableDB.
     */
    public static Hashtable<String,String> tableGlobals = new Hashtable();

    /**
     * Loaded by the last loop of the static block, so any name here overrides a header set for it
     * by an earlier group. "AI_API" is listed twice; the second put writes the same "ai_api.h"
     * value and the table keeps one entry for it.
     */
    public static String[] Ai_Api = new String[]{
    	"AI_PURE_ATTRIBUTE",
    	"AI_UNAVAILABLE",
    	"AI_CPP11",
    	"AI_API",

    	"AI_CONST_ATTRIBUTE",
    	"AI_OPTIONAL_METHOD_INSTALL",
    	"AI_DEPRECATED",
    	"AI_EXTERN_C",
    	"AI_API",
    	"constexpr",
    	"_ALLOW_KEYWORD_MACROS",
    	"AI_CONST",
    	"AI_PURE"
    };

    /**
     * Read by two loops: the first loop of the static block copies it into tableGlobals, and a
     * later one maps the same names to "ai_shaderglobals.h" in tableDB. Single-letter keys such as
     * "P", "N", "u" and "x" therefore become tableDB keys as well. "AtShaderGlobals" is also
     * listed in Ai_Ray, Ai_Sampler, Ai_Shader_Aov and Ai_Shader_Volume, but this group loads after
     * all four, so the lookup for it gives "ai_shaderglobals.h".
     */
    public static String[] Ai_ShaderGlobals = new String[]{
    "AtShaderGlobals",
    "AtShaderGlobalsPrivateInfo",
    "AiShaderGlobals",
    "AiShaderGlobalsDestroy",
    "bounces_volume",
    "dudy",
    "psg",
    "bounces_diffuse",
    "bu",
    "proc",
    "Ns",
    "lights",
    "fi",
    "P",
    "sc",
    "dudx",
    "dPdy",
    "bounces_specular",
    "tid",
    "Ro",
    "dPdx",
    "fhemi",
    "N",
    "py",
    "Po",
    "y",
    "dDdy",
    "si",
    "M",
    "Rd",
    "px",
    "Ng",
    "transp_index",
    "dPdv",
    "x",
    "Ngf",
    "dDdx",
    "Rl",
    "traceset",
    "time",
    "Nf",
    "shader",
    "out",
    "dPdu",
    "Rt",
    "dNdy",
    "bounces_transmit",
    "v",
    "light_filter",
    "dvdy",
    "inclusive_traceset",
    "dNdx",
    "u",
    "Op",
    "dvdx",
    "bounces_reflect",
    "Minv",
    "bounces",
    "nlights",
    "bv",
    "skip_shadow"};


    /**
     * None of these names occurs in another list, so each keeps "ai_array.h" whatever the loop
     * order; the Set/Get names and their Func variants are distinct keys.
     */
    public static String[] Ai_Array = new String[]{
    "AiArraySetUIntFunc",
    "AiArraySetPtrFunc",
    "AiArrayGetRGBAFunc",
    "AiArrayGetVecFunc",
    "AiArraySetPtr",
    "AiArraySetBoolFunc",
    "AiArrayGetMtxFunc",
    "AiArrayGetStrFunc",
    "AiArrayConvert",
    "AiArrayGetStr",
    "AiArraySetMtx",
    "AiArrayInterpolateVec",
    "AiArraySetFltFunc",
    "AiArrayGetPtr",
    "AiArrayResize",
    "AiArrayGetMtx",
    "AiArraySetInt",
    "AiArraySetVec2Func",
    "AiArrayCopy",
    "AiArraySetUInt",
    "AiArrayGetUIntFunc",
    "AiArrayGetRGBFunc",
    "AiArrayInterpolateRGB",
    "AiArrayMapKey",
    "AiArraySetArray",
    "AiArrayGetBoolFunc",
    "AiArraySetByte",
    "AiArrayGetInt",
    "AiArrayGetDataSize",
    "AiArraySetVecFunc",
    "AiArraySetVec",
    "AiArraySetByteFunc",
    "AiArrayGetUInt",
    "AiArraySetMtxFunc",
    "AiArraySetStrFunc",
    "AiArrayInterpolateFlt",
    "AiArrayMap",
    "AiArrayDestroy",
    "AiArraySetBool",
    "AiArrayGetByte",
    "AiArrayGetVec",
    "AiArrayGetVec2Func",
    "AiArray",
    "AiArrayGetIntFunc",
    "AiArraySetVec2",
    "AiArraySetRGB",
    "AiArrayGetPtrFunc",
    "AiArrayGetBool",
    "AiArraySetKey",
    "AiArrayGetType",
    "AiArraySetRGBFunc",
    "AiArrayUnmap",
    "AiArraySetRGBA",
    "AiArraySetFlt",
    "AiArrayGetKeySize",
    "AiArrayGetRGB",
    "AiArrayGetByteFunc",
    "AiArrayGetVec2",
    "AiArraySetArrayFunc",
    "AiArrayGetArray",
    "AiArraySetRGBAFunc",
    "AiArrayGetFlt",
    "AiArrayGetRGBA",
    "AiArrayGetNumKeys",
    "AiArrayGetFltFunc",
    "AiArraySetIntFunc",
    "AiArrayInterpolateMtx",
    "AiArrayGetArrayFunc",
    "AiArrayInterpolateRGBA",
    "AiArrayAllocate",
    "AiArrayGetNumElements",
    "AiArraySetStr",
    "AtArray"};


    /**
     * Five of these nine names are overwritten later: "AiV3Min", "AiV3Max" and "AiV3Lerp" by the
     * Ai_Vector loop, and "AiAny" and "AiAll" by the Ai_Comparison loop. Only the four "AiBBox..."
     * names end up mapped to "ai_bbox.h".
     */
    public static String[] Ai_BBox = new String[]{
    "AiV3Min",
    "AiBBoxUnion",
    "AiBBoxIntersection",
    "AiBBoxLerp",
    "AiV3Max",
    "AiAny",
    "AiAll",
    "AiV3Lerp",
    "AiBBox2Area"};


    /**
     * Names found in no other list; each keeps "ai_camera.h". "AiCameraGetShutterStart" and
     * "AiCameraGetShutterEnd" are different keys listed under Ai_Shader_Util.
     */
    public static String[] Ai_Camera = new String[]{
    "AtCameraInput",
    "AtCameraNodeMethods",
    "AtCameraOutput",
    "AiCameraUpdate",
    "AiCameraInitialize"};


    /**
     * Mixes constant names and function names under one header; none repeats elsewhere.
     * "AiClosureMatte" and the other constructor-style names belong to Ai_Shader_Closure, not
     * here.
     */
    public static String[] Ai_Closure = new String[]{
    "AI_CLOSURE_BSSRDF",
    "AI_CLOSURE_VOLUME_SCATTERING",
    "AI_CLOSURE_BSDF",
    "AI_CLOSURE_EMISSION",
    "AiClosureSetLabel",
    "AI_CLOSURE_VOLUME_ATMOSPHERE",
    "AI_CLOSURE_VOLUME_ABSORPTION",
    "AiClosureWeight",
    "AiClosureSetExtraDepth",
    "AiClosureNext",
    "AI_CLOSURE_VOLUME_EMISSION",
    "AI_CLOSURE_VOLUME_MATTE",
    "AiClosureLabel",
    "AiClosureSetWeight",
    "AiClosureListWeight",
    "AiClosureSetExtraSamples",
    "AI_CLOSURE_BACKGROUND",
    "AI_CLOSURE_DEBUG",
    "AiClosureListAdd",
    "AI_CLOSURE_MATTE",
    "AI_CLOSURE_TRANSPARENT",
    "AiClosureType"};


    /**
     * Each name stays mapped to "ai_color.h", as no other list repeats it.
     */
    public static String[] Ai_Color = new String[]{
    "AiBerpRGB",
    "AiColorThreshold",
    "AiColorToGrey",
    "AtRGB",
    "AtRGBA",
    "AiRGBClamp",
    "AiRGBAIsFinite",
    "AiColorMaxRGB",
    "AiColorClipToZero",
    "AiColorIsSmall",
    "AiColorABS",
    "AiRGBAClamp",
    "AiColorHeatMap",
    "AiRGBIsFinite"};


    /**
     * Loaded after Ai_Color, with no shared names, so both groups keep their own headers.
     */
    public static String[] Ai_Color_Managers = new String[]{
    "AiColorManagerGetChromaticities",
    "AiColorManagerTransform",
    "AiColorManagerGetCustomAttributes",
    "AiColorManagerGetNumColorSpaces",
    "AiColorManagerGetColorSpaceNameByIndex",
    "AiColorManagerGetNumFamilies",
    "AtChannelLayout",
    "AtColorManagerNodeMethods",
    "AiColorManagerGetFamilyNameByIndex",
    "AiColorManagerGetDefaults"};


    /**
     * Its loop runs after the Ai_BBox loop, so "AiAny" and "AiAll", listed in both, end at
     * "ai_comparison.h"; "AtBooleanMask" is only here.
     */
    public static String[] Ai_Comparison = new String[]{
    "AiAny",
    "AtBooleanMask",
    "AiAll"};


    /**
     * Constant names only; none is listed elsewhere, so each maps to "ai_constants.h".
     */
    public static String[] Ai_Constants = new String[]{
    "AI_LN2",
    "AI_GOLDEN",
    "AI_PI",
    "AI_OPACITY_EPSILON",
    "AI_BIG",
    "AI_PIOVER2",
    "AI_RTOD",
    "AI_ONEOVER2PI",
    "AI_SQRT3",
    "AI_SQRT2",
    "AI_PITIMES2",
    "AI_EPSILON",
    "AI_LOG2E",
    "AI_ALMOST_ONE",
    "AI_E",
    "AI_INFINITE",
    "AI_DTOR",
    "AI_ONEOVERPI"};


    /**
     * Device and GPU-cache names, each unique to this list, all mapped to "ai_device.h".
     */
    public static String[] Ai_Device = new String[]{
    "AiDeviceGetSelectedType",
    "AI_GPU_CACHE_POPULATE_NON_BLOCKING",
    "AiGPUCachePopulateStatus",
    "AiGPUCachePopulate",
    "AiDeviceAutoSelect",
    "AiDeviceGetMemoryMB",
    "AiDeviceGetIds",
    "AI_DEVICE_MEMORY_TOTAL",
    "AiDeviceGetName",
    "AiDeviceGetCount",
    "AiDeviceGetSelectedIds",
    "AiGPUCachePopulateRemainingSeconds",
    "AiGPUCacheGetDirectory",
    "AiDeviceSelect",
    "AiGPUCachePopulateTerminate",
    "AI_DEVICE_MEMORY_FREE",
    "AI_GPU_CACHE_POPULATE_BLOCKING",
    "AiGPUCacheSetDirectory"};


    /**
     * Three of these six names keep "ai_dotass.h": "AtMetadataStore", "AiASSLoad" and
     * "AiASSWriteWithMetadata". "AI_NODE_ALL" and "AiASSWrite" are rewritten by Ai_Node_Entry, and
     * "AtUniverse" by Ai_Nodes and then Ai_Universe. "AtMetadataStore" survives because
     * Ai_Metadata lists it with a trailing semicolon, which is a different key.
     */
    public static String[] Ai_Dotass = new String[]{
    "AtMetadataStore",
    "AiASSLoad",
    "AiASSWriteWithMetadata",
    "AI_NODE_ALL",
    "AtUniverse",
    "AiASSWrite"};


    /**
     * "AtAOVSampleIterator" keeps "ai_drivers.h": Ai_Filters, which loads later, holds
     * "AtAOVSampleIterator;" with a semicolon, and exact matching treats that as a separate key.
     */
    public static String[] Ai_Drivers = new String[]{
    "AiOutputIteratorGetNext",
    "AtDriverNodeMethods",
    "AiDriverGetMatrices",
    "AiFindDriverType",
    "AtOutputIterator",
    "AiDriverInitialize",
    "AiOutputIteratorReset",
    "AiRawDriverInitialize",
    "AtAOVSampleIterator",
    "AiDriverExtension"};


    /**
     * The entry "AtAOVSampleIterator;" carries its semicolon into tableDB, so only a lookup with
     * that exact text returns "ai_filters.h"; the bare name resolves through the Ai_Drivers entry
     * instead.
     */
    public static String[] Ai_Filters = new String[]{
    "AiAOVSampleIteratorGetRGB",
    "AiAOVSampleIteratorGetDepth",
    "AiAOVSampleIteratorGetPtr",
    "AiAOVSampleIteratorInitPixel",
    "AtAOVSampleIterator;",
    "AiAOVSampleIteratorGetAOVInt",
    "AiAOVSampleIteratorGetAOVFlt",
    "AtFilterNodeMethods",
    "AiAOVSampleIteratorHasValue",
    "AiAOVSampleIteratorGetRGBA",
    "AiAOVSampleIteratorGetAOVRGBA",
    "AiAOVSampleIteratorGetAOVMatrix",
    "AiAOVSampleIteratorGetPixel",
    "AiAOVSampleIteratorGetUInt",
    "AiAOVSampleIteratorGetAOVUInt",
    "AiAOVSampleIteratorGetNextDepth",
    "AiAOVSampleIteratorGetAOVRGB",
    "AiAOVSampleIteratorGetVec",
    "AiAOVSampleIteratorGetAOVPtr",
    "AiAOVSampleIteratorGetInvDensity",
    "AiFilterInitialize",
    "AiAOVSampleIteratorGetMatrix",
    "AiAOVSampleIteratorHasAOVValue",
    "AiFilterUpdate",
    "AiAOVSampleIteratorGetOffset",
    "AiAOVSampleIteratorReset",
    "AiAOVSampleIteratorGetVec2",
    "AiAOVSampleIteratorGetAOVVec2",
    "AiAOVSampleIteratorGetAOVVec",
    "AiAOVSampleIteratorGetInt",
    "AiAOVSampleIteratorGetFlt",
    "AiAOVSampleIteratorGetBool",
    "AiAOVSampleIteratorGetAOVBool",
    "AiAOVSampleIteratorGetNext"};


    /**
     * "AiSqr", "AiLerp", "AiMin", "AiMax" and "AiClamp" are also in Ai_Vector, which loads later,
     * so those five resolve to "ai_vector.h"; the other thirteen stay at "ai_math.h".
     */
    public static String[] Ai_Math = new String[]{
    "AiHerp",
    "AiIsFinite",
    "AiFastPow",
    "AiFilterStep",
    "AiSafeAcos",
    "AiHerp01",
    "AiFastExp",
    "AiBiLerp",
    "AiBias",
    "AiStep",
    "AiSmoothStep",
    "AiSqr",
    "AiLerp",
    "AiGain",
    "AiMin",
    "AiLinearStep",
    "AiMax",
    "AiClamp"};


    /**
     * Matrix names with no overlap, so each maps to "ai_matrix.h".
     */
    public static String[] Ai_Matrix = new String[]{
    "AiM4Identity",
    "AiM4Mult",
    "AiM4Determinant",
    "AiM4Invert",
    "AiM4VectorByMatrixTMult",
    "AiM4Lerp",
    "AiM4HPointByMatrixMult",
    "AiM4RotationZ",
    "AiM4IsIdentity",
    "AiM4RotationY",
    "AiM4RotationX",
    "AiM4PointByMatrixMult",
    "AiM4Transpose",
    "AiM4Frame",
    "AiM4VectorByMatrixMult",
    "AtMatrix",
    "AiM4IsSingular",
    "AiM4Scaling",
    "AiM4Translation"};


    /**
     * Three names are taken over by later groups: "AiNodeEntryLookUp" by Ai_Node_Entry,
     * "AiCreateFuncs" by Ai_Shader_Message, and "AiParameterFlt" first by Ai_Params and then by
     * Ai_Shader_Parameval. "AtMetadataStore;" keeps its semicolon as part of the key, and
     * "AiMetadataStore" is a different key from the "AtMetadataStore" in Ai_Dotass.
     */
    public static String[] Ai_Metadata = new String[]{
    "AiCreateFuncs",
    "AiNodeEntryLookUp",
    "AiMetadataStoreGet",
    "AiMetadataStoreSetStr",
    "AiMetadataStoreSetFlt",
    "AiMetaDataSetStr",
    "AiMetadataStoreDestroy",
    "AiMetaDataSet",
    "AiMetaDataLoadFile",
    "AiParameterFlt",
    "AiMetadataStoreGetIterator",
    "AiMetadataStoreGetStr",
    "AtMetadataStore;",
    "AiMetaDataGetStr",
    "AiMetadataStoreSet",
    "AiMetaDataGet",
    "AiMetadataStore",
    "AiMetadataStoreLoadFromASS"};


    /**
     * Message and logging names, all unique to this list and mapped to "ai_msg.h".
     */
    public static String[] Ai_Msg = new String[]{
    "AiMsgDebug",
    "AiMsgUtilGetUsedMemory",
    "AiMsgTab",
    "AiMsgSetCallback",
    "AiMsgGetLogFileFlags",
    "AiMsgWarning",
    "AiMsgSetLogFileName",
    "AiMsgUtilGetElapsedTime",
    "AiMsgAddCallback",
    "AiMsgSetMaxWarnings",
    "AiMsgSetLogFileFlags",
    "AiMsgFatal",
    "AiMsgGetConsoleFlags",
    "AiMsgInfo",
    "AiMsgError",
    "AiMsgResetCallback",
    "AiMsgSetConsoleFlags"};


    /**
     * "AtNodeEntry", "AtNodeMethods", "AtCommonMethods" and "AtMetaDataEntry" each appear twice
     * here, which writes the same value twice. Later loops move some shared names away: "AtNode"
     * ends at "ai_operator.h", "AtNodeEntry" at "ai_universe.h" and "AiNodeEntryGetParameter" at
     * "ai_params.h". "AiASSWrite", "AI_NODE_ALL" and "AiNodeEntryLookUp" finish here, as this
     * group loads after Ai_Dotass and Ai_Metadata.
     */
    public static String[] Ai_Node_Entry = new String[]{
    "AiNodeEntryGetVersion",
    "AiNodeEntryLookUp",
    "AiParamIteratorDestroy",
    "AtNodeEntry",
    "AtNodeEntry",
    "AtCommonMethods",
    "AiNodeEntryLookUpParameter",
    "AtParamIterator",
    "AiNodeEntryGetNumParams",
    "AiASSWrite",
    "AiNodeEntryGetMetaDataIterator",
    "AiNodeEntryGetDerivedTypeName",
    "AiParamIteratorGetNext",
    "AiNodeEntryUninstall",
    "AiNodeEntryGetFilename",
    "AiNodeEntryGetParamIterator",
    "AiMetaDataIteratorDestroy",
    "AiNodeEntryGetParameter",
    "AiNodeEntryGetName",
    "AiNodeEntryInstall",
    "AiNodeEntryGetCount",
    "AtMetaDataIterator",
    "AtNodeMethods",
    "AtMetaDataEntry",
    "AiNodeEntryGetTypeName",
    "AiMetaDataIteratorFinished",
    "AtNode",
    "AiNodeEntryGetType",
    "AiParamIteratorFinished",
    "AiMetaDataIteratorGetNext",
    "AiNodeEntryGetDerivedType",
    "AiNodeEntryGetOutputType",
    "AI_NODE_SHADER",
    "AI_NODE_OPTIONS",
    "AI_NODE_SHAPE_VOLUME",
    "AI_NODE_SHAPE_IMPLICIT",
    "AI_NODE_DRIVER",
    "AI_NODE_COLOR_MANAGER",
    "AI_NODE_LIGHT",
    "AI_NODE_FILTER",
    "AI_NODE_UNDEFINED",
    "AI_NODE_SHAPE",
    "AI_NODE_CAMERA",
    "AI_NODE_SHAPE_PROCEDURAL",
    "AI_NODE_OVERRIDE",
    "AI_NODE_OPERATOR",
    "AI_NODE_ALL",
    "AtNodeMethods",
    "AtCommonMethods",
    "AtMetaDataEntry"};


    /**
     * "AtNode" is listed twice, giving one entry. Several names are rewritten after this loop:
     * "AtNode" by Ai_Operator, "AtUserParamEntry" by Ai_Params, "AiNodeDeclare" by
     * Ai_Shader_Userdef, and "AtNodeEntry" and "AtUniverse" by Ai_Universe.
     */
    public static String[] Ai_Nodes = new String[]{
    "node_finish",
    "node_loader",
    "node_plugin_initialize",
    "node_initialize",
    "AI_INSTANCE_COMMON_SHAPE_METHODS",
    "node_plugin_cleanup",
    "node_update",
    "node_parameters",
    "AI_INSTANCE_COMMON_METHODS",
    "AiNodeReset",
    "AiNodeSetDisabled",
    "AtNodeEntry",
    "AiNodeGetVec2",
    "AtNode",
    "AiNodeGetVec",
    "AiNodeSetVec2",
    "AiNodeSetMatrix",
    "AtUserParamEntry",
    "AiUserParamIteratorDestroy",
    "AiNodeReplace",
    "AiNodeGetBool",
    "AiNodeGetUniverse",
    "AiNodeSetBool",
    "AiNodeGetPluginData",
    "AiNode",
    "AiUserParamIteratorFinished",
    "AiNodeSetVec",
    "AiNodeGetLink",
    "AiNodeGetUserParamIterator",
    "AiNodeUnlink",
    "AiNodeSetLocalData",
    "AiNodeGetStr",
    "AiNodeGetName",
    "AiNodeGetByte",
    "AiNodeGetFlt",
    "AiNodeGetInt",
    "AiNodeSetByte",
    "AiNodeDestroy",
    "AiNodeGetRGBA",
    "AtNode",
    "AiNodeIsLinked",
    "AtList",
    "AiNodeSetRGBA",
    "AiNodeIs",
    "AiNodeSetStr",
    "AiNodeLink",
    "AiNodeIsDisabled",
    "AiNodeLookUpUserParameter",
    "AiNodeGetUInt",
    "AiNodeGetParent",
    "AiNodeSetUInt",
    "AiNodeSetFlt",
    "AiNodeSetInt",
    "AiNodeClone",
    "AiNodeGetRGB",
    "AiNodeResetParameter",
    "AtUniverse",
    "AiNodeGetPtr",
    "AiNodeLinkOutput",
    "AtUserParamIterator",
    "AiNodeSetArray",
    "AiNodeDeclare",
    "AiNodeDeclareGPULocalData",
    "AiNodeSet",
    "AiNodeGetArray",
    "AiNodeSetRGB",
    "AiNodeGetLocalData",
    "AiNodeLookUpByName",
    "AiUserParamIteratorGetNext",
    "AiNodeSetPtr",
    "AiNodeGetNodeEntry",
    "AiNodeGetMatrix"};


    /**
     * Noise names, none repeated elsewhere, each mapped to "ai_noise.h".
     */
    public static String[] Ai_Noise = new String[]{
    "AiPeriodicPerlin4",
    "AiPeriodicPerlin3",
    "AiPeriodicPerlin2",
    "AiPerlin4",
    "AiPerlin3",
    "AiPerlin2",
    "AiVNoise4",
    "AiVNoise3",
    "AiNoise4",
    "AiVNoise2",
    "AiNoise3",
    "AiCellular",
    "AiNoise2",
    "AiVCellNoise4",
    "AiVCellNoise3",
    "AiVCellNoise2",
    "AiCellNoise4",
    "AiCellNoise3",
    "AiCellNoise2"};


    /**
     * Loads after Ai_Node_Entry and Ai_Nodes, so "AtNode", listed in all three, ends at
     * "ai_operator.h".
     */
    public static String[] Ai_Operator = new String[]{
    "AtCookContext",
    "AtNode",
    "AiOpMatchNodeSelection",
    "AiOpGetInputs",
    "AiOpCookContextGetCookScope",
    "AiOpGetTarget",
    "AtOperatorNodeMethods",
    "AiOpSetTarget",
    "AiOpSetChildData",
    "AiOpLink",
    "AiOpUnlink",
    "AiOpUnlinkInputByIndex"};


    /**
     * Holds many repeats of its own names, such as "AiParameterVec2", "AiParameterBool" and
     * "AiParameterFlt", each listed twice; repeats just rewrite "ai_params.h". Short keys like
     * "RGB" and "INT" and macro names also map to this header. It takes "AtUserParamEntry" and
     * "AiNodeEntryGetParameter" from earlier groups, but loses "AiParameterFlt" to
     * Ai_Shader_Parameval.
     */
    public static String[] Ai_Params = new String[]{
    "AiParameterBool",
    "AiNodeParamNode",
    "AtUserParamEntry",
    "AiUserParamGetCategory",
    "AiNodeParamStr",
    "AiUserParamGetType",
    "AiParameterMtx",
    "AiNodeParamInt",
    "AiNodeParamFlt",
    "AiParameterVec",
    "AiNodeEntryGetParameter",
    "AiParameterByte",
    "AiParameterClosure",
    "AiParameterRGBA",
    "AtParamEntry",
    "AiNodeParamVec2",
    "AiParamGetType",
    "AiParameterEnum",
    "AiNodeParamRGB",
    "AiParameterUInt",
    "AiParameterArray",
    "AiNodeParamPtr",
    "AiNodeParamBool",
    "AiUserParamGetName",
    "AiNodeParamArray",
    "AiParameterStr",
    "AiParamGetDefault",
    "AiParameterNode",
    "AiParameterInt",
    "AiParameterFlt",
    "AiParamGetName",
    "AiNodeParamClosure",
    "AiParamGetTypeSize",
    "AiNodeParamMtx",
    "AtParamValue",
    "AiUserParamGetArrayType",
    "AiNodeParamByte",
    "AiParamGetEnum",
    "AiNodeParamRGBA",
    "AiNodeParamVec",
    "AiParamGetTypeName",
    "AiNodeParamEnum",
    "AiParameterRGB",
    "AiParameterPtr",
    "AiParameterVec2",
    "AiNodeParamUInt",
    "AiParamTypeConvertible",

    "RGBA",
    "VEC",
    "INT",
    "STR",
    "RGB",
    "BYTE",
    "FLT",
    "BOOL",
    "CLOSURE",
    "VEC2",
    "PTR",
    "ARRAY",
    "UINT",
    "AI_TYPE_UINT",
    "AiParameterVec2",
    "AI_TYPE_ARRAY",
    "AI_TYPE_MATRIX",
    "AI_USERDEF_VARYING",
    "NOMINMAX",
    "AI_TYPE_RGBA",
    "AiParameterBool",
    "AiParameterRGB",
    "AI_TYPE_POINTER",
    "AiParameterPtr",
    "AI_USERDEF_CONSTANT",
    "WIN32_LEAN_AND_MEAN",
    "AI_TYPE_HALF",
    "AI_USERDEF_UNDEFINED",
    "AI_USERDEF_UNIFORM",
    "AiParameterByte",
    "AiParameterRGBA",
    "AiParameterMtx",
    "AI_TYPE_VECTOR",
    "AiParameterEnum",
    "AI_TYPE_INT",
    "AI_TYPE_BYTE",
    "AiParameterVec",
    "AI_TYPE_NONE",
    "AiParameterUInt",
    "AiParameterClosure",
    "AI_USERDEF_INDEXED",
    "AI_TYPE_ENUM",
    "AI_TYPE_FLOAT",
    "AiParameterArray",
    "AI_TYPE_UNDEFINED",
    "AiParameterNode",
    "AI_TYPE_STRING",
    "AI_TYPE_BOOLEAN",
    "AI_TYPE_VECTOR2",
    "AI_TYPE_CLOSURE",
    "AI_TYPE_USHORT",
    "AI_TYPE_NODE",
    "AiParameterStr",

    "VC_EXTRALEAN",
    "AiParameterFlt",
    "AI_TYPE_RGB",
    "AiParameterInt"
    };



    /**
     * Two names, both mapped only here to "ai_plugins.h".
     */
    public static String[] Ai_Plugins = new String[]{
    "AtNodeLib",
    "AiLoadPlugins"};


    /**
     * "AtShaderGlobals" is later rewritten by the Ai_ShaderGlobals loop and "AtLightSample" by the
     * Ai_Shader_Lights loop; the remaining names keep "ai_ray.h".
     */
    public static String[] Ai_Ray = new String[]{
    "AiTraceProbe",
    "AtShaderGlobals",
    "AiTraceBackground",
    "AtLightSample",
    "AtRay",
    "AiRefractRay",
    "AiReflectRay",
    "AiTrace",
    "AiMakeRay",
    "AI_RAY_ALL_SPECULAR",
    "AI_RAY_DIFFUSE_TRANSMIT",
    "AI_RAY_SPECULAR_REFLECT",
    "AI_RAY_SPECULAR_TRANSMIT",
    "AI_RAY_ALL",
    "AI_RAY_ALL_DIFFUSE",
    "AI_RAY_VOLUME",
    "AI_RAY_DIFFUSE_REFLECT",
    "AI_RAY_ALL_TRANSMIT",
    "AI_RAY_UNDEFINED",
    "AI_RAY_CAMERA",
    "AI_RAY_ALL_REFLECT",
    "AI_RAY_SUBSURFACE",
    "AI_RAY_SHADOW"};


    /**
     * "AiBegin" and "AiEnd" are listed again in Ai_Universe, which loads later, so those two
     * resolve to "ai_universe.h"; the rest stay at "ai_render.h".
     */
    public static String[] Ai_Render = new String[]{
    "AiRenderSetHintFlt",
    "AiRenderSetHintInt",
    "AI_RENDER_UPDATE_DURING_PASS",
    "AI_DISPLAY_OUTPUT_PARTIAL_INTERACTIVE",
    "AiRenderSetHintBool",
    "AI_RENDER_STATUS_RESTARTING",
    "AiRenderInterrupt",
    "AiRenderEnd",
    "AI_ERROR_RENDER_REGION",
    "AI_SUCCESS",
    "AI_INTERRUPT",
    "AI_ABORT",
    "AiRenderGetStatus",
    "AI_ERROR_UNAVAILABLE_DEVICE",
    "AI_RENDER_UPDATE_BEFORE_PASS",
    "AiRenderSetInteractiveOutput",
    "AiEnd",
    "AiBegin",
    "AiRenderGetHintStr",
    "AI_RENDER_STATUS_PAUSED",
    "AiRender",
    "AiGetSessionMode",
    "AI_RENDER_UPDATE_ERROR",
    "AiRenderGetHintFlt",
    "AiRenderGetHintInt",
    "AI_RENDER_MODE_CAMERA",
    "AI_ERROR_NO_OUTPUTS",
    "AI_SESSION_BATCH",
    "AI_RENDER_UPDATE_AFTER_PASS",
    "AI_RENDER_STATUS_NOT_STARTED",
    "AiRenderResume",
    "AI_ERROR_BAD_CAMERA",
    "AiRenderGetInteractiveOutput",
    "AiRenderBegin",
    "AI_ERROR_NO_CAMERA",
    "AI_RENDER_STATUS_RENDERING",
    "AI_RENDER_STATUS_FAILED",
    "AiRenderRestart",
    "AI_DISPLAY_OUTPUT_INTERACTIVE",
    "AiRenderGetHintBool",
    "AI_RENDER_UPDATE_INTERRUPT",
    "AiRenderAbort",
    "AI_ERROR_VALIDATION",
    "AiRenderSetHintStr",
    "AiRendering",
    "AI_DISPLAY_OUTPUT_NONE",
    "AI_RENDER_STATUS_FINISHED"};


    /**
     * "AtSamplerIterator" and "AtSampler" appear twice each and give one entry apiece;
     * "AtShaderGlobals" is later moved to "ai_shaderglobals.h".
     */
    public static String[] Ai_Sampler = new String[]{
    "AiSamplerDestroy",
    "AtShaderGlobals",
    "AtSamplerIterator",
    "AtSampler",
    "AiSamplerGetSampleCount",
    "AiSamplerGetSample",
    "AiSamplerGetSampleInvCount",
    "AtSamplerIterator",
    "AiSampler",
    "AiSamplerIterator",
    "AtSampler"};


    /**
     * Except for "AtShaderGlobals", which a later loop takes over, each name keeps
     * "ai_shader_aov.h".
     */
    public static String[] Ai_Shader_Aov = new String[]{
    "AiAOVGetMatrix",
    "AiAOVGetInt",
    "AiAOVEnabled",
    "AiAOVGetBool",
    "AiAOVRegister",
    "AtShaderGlobals",
    "AiAOVSetVec2",
    "AiAOVSetVec",
    "AiAOVGetVec",
    "AiAOVSetFlt",
    "AiAOVGetFlt",
    "AiAOVSetRGBA",
    "AiAOVGetVec2",
    "AiAOVSetRGB",
    "AiAOVGetRGB",
    "AiAOVSetMatrix",
    "AiAOVSetBool",
    "AiAOVSetPtr",
    "AiAOVGetPtr",
    "AiAOVGetRGBA",
    "AiAOVSetInt"};


    /**
     * "AiOrenNayarBSDF" is also in Ai_Shader_Closure, whose loop follows, so that one name
     * resolves to "ai_shader_closure.h".
     */
    public static String[] Ai_Shader_Bsdf = new String[]{
    "AtBSDFLobeSample",
    "AiBSDFBumpShadow",
    "AiBSDFIntegrate",
    "AiMicrofacetRefractionBSDF",
    "AiBSDFGetLobes",
    "AiBSDFMinRoughness",
    "AiBSDFInitBounds",
    "AtBSDFMethods",
    "AidEonBSDF",
    "AiBSDF",
    "AiMicrofacetSetThinFilm",
    "AiBSDFGetDirectIndirect",
    "AiBSDFSetDirectIndirect",
    "AiMetalBSDF",
    "AiBSDFGetWeight",
    "AiBSDFInitLobes",
    "AtBSDFLobeInfo",
    "AiOrenNayarBSDF",
    "AiZinkeBSDF",
    "AiMicrofacetBSDFAverageFresnel",
    "AiSheenBSDF",
    "AiMicrofacetBSDF",
    "AiBSDFGetMethods",
    "AiBSDFGetData",
    "AtBSDF",
    "AtBSDFLobeMask",
    "AiBSDFInitNormal",
    "AiBSDFGetNumLobes"};


    /**
     * Loading after Ai_Shader_Bsdf makes this group the final owner of "AiOrenNayarBSDF".
     */
    public static String[] Ai_Shader_Closure = new String[]{
    "AiClosureMatte",
    "AiClosureRandomWalkV2BSSRDF",
    "AiClosureVolumeAtmosphere",
    "AiClosureEmission",
    "AiClosureVolumeMatte",
    "AiClosureTransparent",
    "AiClosureVolumeEmission",
    "AiClosureVolumeAbsorption",
    "AiClosureRandomWalkBSSRDF",
    "AiClosureVolumeHenyeyGreenstein",
    "AiOrenNayarBSDF",
    "AiClosureEmpiricalBSSRDF",
    "AiClosureBSSRDFSetDirectIndirect",
    "AiClosureBackground"};


    /**
     * "AtLightSample" ends here because this loop follows the Ai_Ray one; "AiNodeGet" is later
     * taken by Ai_Shader_Parameval.
     */
    public static String[] Ai_Shader_Lights = new String[]{
    "AiLightsTraceRayTypes",
    "AiLightGetInfluence",
    "AiLightGetColor",
    "AiLightsPrepare",
    "AiLightsTrace",
    "AtLightSample",
    "AiLightGetSpecular",
    "AiLightGetIntensity",
    "AiLightGetTransmission",
    "AiLightGetDiffuse",
    "AiLightGetVolume",
    "AiLightsIntegrateShadowMatte",
    "AiNodeGet",
    "AiLightsGetSample",
    "AiLightGetSSS",
    "AiLightsResetCache"};


    /**
     * Final owner of "AiCreateFuncs", which Ai_Metadata lists first.
     */
    public static String[] Ai_Shader_Message = new String[]{
    "AiMessageGetVecFunc",
    "AiMessageSetByteFunc",
    "AiMessageSetFltFunc",
    "AiStateUnsetMsgPtr",
    "AiMessageUnsetRGBAFunc",
    "AiMessageGetStrFunc",
    "AiStateUnsetMsgUInt",
    "AiMessageGetArrayFunc",
    "AiMessageUnsetStrFunc",
    "AiStateSetMsgInt",
    "AiMessageGetVec2Func",
    "AiStateUnsetMsgByte",
    "AiCreateFuncs",
    "AiStateGetMsgUInt",
    "AiStateUnsetMsgInt",
    "AiStateGetMsgStr",
    "AiStateUnsetMsgBool",
    "AiStateSetMsgVec",
    "AiMessageGetRGBFunc",
    "AiMessageGet",
    "AiStateGetMsgByte",
    "AiMessageGetByteFunc",
    "AiMessageUnsetUIntFunc",
    "AiMessageUnsetRGBFunc",
    "AiStateGetMsgPtr",
    "AiStateUnsetMsgVec2",
    "AiMessageSetVecFunc",
    "AiMessageUnsetBoolFunc",
    "AiStateUnsetMsgVec",
    "AiStateGetMsgBool",
    "AiMessageSetRGBAFunc",
    "AiMessageSetStrFunc",
    "AiStateSetMsgRGB",
    "AiStateUnsetMsgRGBA",
    "AiStateGetMsgVec2",
    "AiMessageGetIntFunc",
    "AiStateGetMsgInt",
    "AiStateSetMsgUInt",
    "AiStateUnsetMsgRGB",
    "AiMessageUnsetVec2Func",
    "AiMessageUnsetIntFunc",
    "AiStateSetMsgFlt",
    "AiMessageGetPtrFunc",
    "AtMessageIterator",
    "AiStateGetMsgRGBA",
    "AiMessageUnsetPtrFunc",
    "AiMessageUnsetArrayFunc",
    "AiMessageSetRGBFunc",
    "AiStateSetMsgByte",
    "AiStateUnsetMsgFlt",
    "AiMessageSetUIntFunc",
    "AiStateGetMsgVec",
    "AiMessageGetRGBAFunc",
    "AiMessageIteratorGetNext",
    "AiStateSetMsgArray",
    "AiMessageSetBoolFunc",
    "AiMessageUnsetByteFunc",
    "AiMessageGetFltFunc",
    "AiStateSetMsgBool",
    "AiMessageUnsetFltFunc",
    "AiStateSetMsgVec2",
    "AiStateGetMsgRGB",
    "AiMessageSetIntFunc",
    "AiMessageUnset",
    "AiStateSetMsgStr",
    "AiMessageSetVec2Func",
    "AiMessageIterator",
    "AiMessageSetPtrFunc",
    "AiMessageSet",
    "AiMessageGetUIntFunc",
    "AiMessageSetArrayFunc",
    "AiStateSetMsgRGBA",
    "AiStateGetMsgFlt",
    "AiMessageUnsetVecFunc",
    "AiStateUnsetMsgStr",
    "AiStateSetMsgPtr",
    "AiStateGetMsgArray",
    "AiMessageGetBoolFunc",
    "AiStateUnsetMsgArray"};


    /**
     * This loop runs after Ai_Metadata, Ai_Params and Ai_Shader_Lights, so "AiParameterFlt" and
     * "AiNodeGet" finish at "ai_shader_parameval.h". "AiNodeGetInt" is then taken by
     * Ai_Shader_Userdef. "AiParameterRgb" differs in case from "AiParameterRGB" and forms its own
     * key.
     */
    public static String[] Ai_Shader_Parameval = new String[]{
    "AiShaderEvalParamMtx",
    "AiNodeGet",
    "AiShaderEvalParamVec",
    "AiShaderEvalParamFuncMtx",
    "AiShaderEvalParamByte",
    "AiParameterRgb",
    "AiShaderEvalParamRGBA",
    "AiShaderEvalParamFuncVec",
    "AiShaderEvalParamEnum",
    "AiShaderEvalParamFuncByte",
    "AiShaderEvalParamUInt",
    "AiShaderEvalParamFuncRGBA",
    "AiShaderEvalParamFuncOpacity",
    "AiShaderEvalParamFuncEnum",
    "AiShaderEvalParamFuncUInt",
    "AiShaderEvalParamStr",
    "AiShaderEvalParamFuncClosure",
    "AiShaderEvalParamFuncStr",
    "AiShaderEvalParamFlt",
    "AiShaderEvalParamInt",
    "AiNodeGetInt",
    "AiShaderEvalParamFuncInt",
    "AiShaderEvalParamFuncFlt",
    "AiShaderEvalParamFuncArray",
    "AiShaderEvalParamArray",
    "AiShaderEvalParamRGB",
    "AiParameterFlt",
    "AiShaderEvalParamVec2",
    "AiShaderEvalParamPtr",
    "AiShaderEvalParamFuncRGB",
    "AiShaderEvalParamFuncPtr",
    "AiShaderEvalParamBool",
    "AiShaderEvalParamFuncVec2",
    "AiShaderEvalParamOpacity",
    "AiShaderEvalParam",
    "AiShaderEvalParamFuncBool",
    "AiShaderEvalParamClosure"};



    /**
     * Loads after Ai_Nodes and Ai_Shader_Parameval, so "AiNodeDeclare" and "AiNodeGetInt" resolve
     * to "ai_shader_userdef.h".
     */
    public static String[] Ai_Shader_Userdef = new String[]{
    "AiUserGetDxyDerivativesVec2Func",
    "AiUserGetBoolFunc",
    "AiUDataGetDxyDerivativesRGBA",
    "AiUDataGetFlt",
    "AiUDataGetInt",
    "AiUserGetMatrixFunc",
    "AiUDataGetBool",
    "AiUDataGetDxyDerivativesArray",
    "AiUserGetNodeFunc",
    "AiUserGetVec2Func",
    "AiUDataGetRGB",
    "AiUDataGetParameter",
    "AiUDataGetPtr",
    "AiUDataGetDxyDerivativesVec",
    "AiUserGetDxyDerivativesRGBFunc",
    "AiUserGetRGBFunc",
    "AiUDataGetDxyDerivativesMatrix",
    "AiUserGetArrayFunc",
    "AiUDataGetByte",
    "AiUserGetDxyDerivativesMatrixFunc",
    "AiUDataGetRGBA",
    "AiUserGetStrFunc",
    "AiUserGetPtrFunc",
    "AiNodeGetInt",
    "AiUserGetDxyDerivativesRGBAFunc",
    "AiUDataGetUInt",
    "AiUserGetByteFunc",
    "AiUserGetDxyDerivativesArrayFunc",
    "AiUDataGetDxyDerivativesVec2",
    "AiUDataGetVec",
    "AiUDataGetNode",
    "AiUserGetParameterFunc",
    "AiUDataGetDxyDerivativesFlt",
    "AiUserGetRGBAFunc",
    "AiUserGetUIntFunc",
    "AiUserGetFltFunc",
    "AiUserGetDxyDerivativesFltFunc",
    "AiUserGetIntFunc",
    "AiNodeDeclare",
    "AiUserGetDxyDerivativesVecFunc",
    "AiUserGetVecFunc",
    "AiUDataGetArray",
    "AiUDataGetDxyDerivativesRGB",
    "AiUDataGetMatrix",
    "AiUDataGetStr",
    "AiUDataGetVec2"};


    /**
     * Utility names with no overlap; each maps to "ai_shader_util.h".
     */
    public static String[] Ai_Shader_Util = new String[]{
    "AiShaderGlobalsEvaluateBump",
    "AiShaderGlobalsTransformNormal",
    "AiArtisticToConductorFresnel",
    "AiShaderGlobalsGetUniformID",
    "AiConductorFresnel",
    "AiWorldToCameraMatrix",
    "AiShaderGlobalsGetBBoxLocal",
    "AiShaderGlobalsGetTriangle",
    "AiRefractWithDerivs",
    "AiOcclusion",
    "AiDielectricFresnel",
    "AiCameraGetShutterStart",
    "AiShaderGlobalsGetShader",
    "AiShaderGlobalsGetPositionAtTime",
    "AiShaderGlobalsTransformPoint",
    "AiSelfOcclusion",
    "AiShaderGlobalsGetVertexNormals",
    "AiShaderGlobalsUnsetTraceSet",
    "AiRefract",
    "AiShaderGlobalsTransformVector",
    "AiMappingAngularMapDerivs",
    "AiMappingMirroredBallDerivs",
    "AiMappingMirroredBall",
    "AiShaderGlobalsGetVertexUVs",
    "AiMappingAngularMap",
    "AiReflect",
    "AiShaderGlobalsSetTraceSet",
    "AiSchlickFresnelRGB",
    "AiFaceForward",
    "AiMappingLatLongDerivs",
    "AiCameraGetShutterEnd",
    "AiShaderGlobalsEdgeLength",
    "AiReflectWithDerivs",
    "AiShaderGlobalsQuickAlloc",
    "AiMappingLatLong",
    "AiShaderGlobalsGetPolygon",
    "AiWorldToScreenMatrix",
    "AiShaderGlobalsArea",
    "AiDirectDiffuse",
    "AiCameraToWorldMatrix",
    "AiShaderGlobalsGetPixelMotionVector",
    "AiShaderGlobalsStochasticOpacity",
    "AiIndirectDiffuse",
    "AiWireframe",
    "AiFaceViewer",
    "AiReflectSafe",
    "AiShaderGlobalsGetBBoxWorld",
    "AiSchlickFresnel",
    "AiShaderGlobalsIsObjectMatte"};


    /**
     * "AtShaderGlobals" is the one name here that a later loop, the Ai_ShaderGlobals one,
     * rewrites.
     */
    public static String[] Ai_Shader_Volume = new String[]{
    "AiVolumeSampleRGBFunc",
    "AtShaderGlobals",
    "AiVolumeSampleVec2",
    "AiVolumeSampleFltFunc",
    "AiVolumeSampleRGBA",
    "AiVolumeSampleVecFunc",
    "AiVolumeSampleRGB",
    "AiVolumeSampleVec",
    "AiVolumeSampleVec2Func",
    "AiVolumeSampleRGBAFunc",
    "AiVolumeSampleFlt"};


    /**
     * Four names, each mapped only to "ai_shaders.h".
     */
    public static String[] Ai_Shaders = new String[]{
    "AiShaderEvaluate",
    "AtShaderNodeMethods",
    "AI_SHADER_NODE_EXPORT_METHODS",
    "shader_evaluate"};


    /**
     * Stats and profiling names, unique to this list.
     */
    public static String[] Ai_Stats = new String[]{
    "AiStatsGetMode",
    "Ai_profile_block",
    "AiProfileBlockRAII",
    "AiProfileUpdate",
    "AiProfileEnd",
    "AiProfileSetFileName",
    "AiStatsSetMode",
    "AiProfileGetFileName",
    "AiStatsSetFileName",
    "AiProfileBlock",
    "AI_STATS_MODE_OVERWRITE",
    "AiStatsGetFileName",
    "AiProfileCounter",
    "Ai_unlikely"};


    /**
     * String names, each mapped to "ai_string.h".
     */
    public static String[] Ai_String = new String[]{
    "AtStringHash",
    "AiAtStringLength",
    "AtString",
    "AiAtStringHash",
    "AiCreateAtStringData_private"};


    /**
     * "AtTextureHandle" is listed twice and kept once; the wrap-mode constants map here along with
     * the functions.
     */
    public static String[] Ai_Texture = new String[]{
    "AiTextureGetNumChannels",
    "AtTextureHandle",
    "AiMakeTx",
    "AiTextureParamsSetDefaults",
    "AtTextureHandle",
    "AiTextureLoad",
    "AtTextureParams",
    "AiMakeTxWaitJob",
    "AiTxUpdated",
    "AiTextureGetMatrices",
    "AiMakeTxAbort",
    "AiTextureAccess",
    "AiTxError",
    "AiTextureGetFormat",
    "AiTextureInvalidate",
    "AiTextureHandleAccess",
    "AiTxUpdate_unneeded",
    "AiTxAborted",
    "AiTextureGetResolution",
    "AiTextureHandleCreate",
    "AiTextureHandleDestroy",
    "AiTxPending",
    "AiTextureGetBitDepth",
    "AiTextureGetChannelName",
    "AI_WRAP_PERIODIC",
    "AI_WRAP_BLACK",
    "AI_WRAP_CLAMP",
    "AI_WRAP_MIRROR",
    "AI_WRAP_FILE"};


    /**
     * Loads after Ai_Dotass, Ai_Node_Entry, Ai_Nodes and Ai_Render, so it is the final owner of
     * "AtUniverse", "AtNodeEntry", "AiBegin" and "AiEnd"; "AtUniverse" is listed twice here.
     */
    public static String[] Ai_Universe = new String[]{
    "AiNodeEntryIteratorGetNext",
    "AiUniverseCacheFlush",
    "AiUniverseGetCamera",
    "AiNodeIteratorDestroy",
    "AiAOVIteratorFinished",
    "AtNodeEntry",
    "AiUniverseGetAOVIterator",
    "AiUniverse",
    "AiEnd",
    "AiAOVIteratorGetNext",
    "AiBegin",
    "AiNodeEntryIteratorDestroy",
    "AiNodeIteratorGetNext",
    "AiNodeIteratorFinished",
    "AiUniverseGetSceneBounds",
    "AiUniverseGetNodeEntryIterator",
    "AiUniverseDestroy",
    "AtNodeEntryIterator",
    "AiNodeEntryIteratorFinished",
    "AiUniverseIsActive",
    "AiUniverseGetOptions",
    "AtUniverse",
    "AtUniverse",
    "AtAOVEntry",
    "AiAOVIteratorDestroy",
    "AiUniverseGetNodeIterator"};


    /**
     * Loads after Ai_BBox and Ai_Math, so the shared names "AiV3Min", "AiV3Max", "AiV3Lerp",
     * "AiSqr", "AiLerp", "AiMin", "AiMax" and "AiClamp" resolve to "ai_vector.h".
     */
    public static String[] Ai_Vector = new String[]{
    "AiV2Dot",
    "AiV3BuildLocalFrame",
    "AiV2Dist",
    "AiV4Neg",
    "AiV2Lerp",
    "AiV3BuildLocalFramePolar",
    "AiV3Dist2",
    "AtVectorDv",
    "AiV3Cross",
    "AiV4Scale",
    "AiV4Sub",
    "AiClamp",
    "AiMinElement",
    "AiV3Min",
    "AiV3Dot",
    "AiV3Clamp",
    "AiMax",
    "AiV3Normalize",
    "AtHPoint",
    "AiV3RotateToFrame",
    "AiSqr",
    "AtVector2",
    "AiV3IsSmall",
    "AiMaxElement",
    "AiV3Dist",
    "AtVector",
    "AiBerpXYZ",
    "AiV4Project",
    "AiV3DistPlane",
    "AiV4CreateVector",
    "AiV3Lerp",
    "AiLerp",
    "AiV3Max",
    "AiV2Clamp",
    "AiV3Length",
    "AiV3IsFinite",
    "AiV4Add",
    "AiV2Length",
    "AiBerpUV",
    "AiMin",
    "AiV4CreatePoint"};


    /**
     * Version names and macros, each unique to this list.
     */
    public static String[] Ai_Version = new String[]{
    "AiGetVersionInfo",
    "AiGetCompileOptions",
    "AiSetAppString",
    "AiCheckAPIVersion",
    "AiGetVersion",
    "ARNOLD_STR",
    "AI_MAXSIZE_VERSION",
    "AI_MIN_CUDA_COMPUTE_CAPABILITY",
    "AI_VERSION_MINOR",
    "AI_VERSION",
    "AI_MIN_OPTIX_VERSION",
    "AI_VERSION_FIX",
    "AI_VERSION_MAJOR",
    "AI_VERSION_MINOR_NUM",
    "AI_VERSION_ARCH",
    "AI_MIN_NVML_VERSION",
    "AI_VERSION_ARCH_NUM",
    "AI_VERSION_MAJOR_NUM",
    "ARNOLD_XSTR"};


    /**
     * Volume-file names; "AiVolumeSampleFlt" and similar belong to Ai_Shader_Volume, so the two
     * groups share no key.
     */
    public static String[] Ai_Volume = new String[]{
    "AiVolumeMergeIntersection",
    "AiVolumeFileGetChannels",
    "AiVolumeFileGetBBox",
    "AtVolumeData",
    "AtVolumeNodeMethods",
    "AtVolumeIntersectionInfo",
    "AiVolumeAddIntersection"};

    static{
        // The static block is the only place these tables are written. Each element goes through
        // Hashtable.put, so a null entry in any array would throw NullPointerException and fail
        // class initialization. Only the tableGlobals fill comes first, and it touches the other
        // table, so its position has no effect on tableDB.
        for(int n=0;n<Ai_ShaderGlobals.length;n++){
            tableGlobals.put(Ai_ShaderGlobals[n], Ai_ShaderGlobals[n]);        }
        // From here on, loop order decides the header of a shared name: a later put replaces the
        // value under the same key. Inserting a new group or moving a loop changes which header
        // such names resolve to.
        for(int n=0;n<Ai_Array.length;n++){
            tableDB.put(Ai_Array[n], "ai_array.h");}
        for(int n=0;n<Ai_BBox.length;n++){
            tableDB.put(Ai_BBox[n], "ai_bbox.h");}
        for(int n=0;n<Ai_Camera.length;n++){
            tableDB.put(Ai_Camera[n], "ai_camera.h");}
        for(int n=0;n<Ai_Closure.length;n++){
            tableDB.put(Ai_Closure[n], "ai_closure.h");}
        for(int n=0;n<Ai_Color.length;n++){
            tableDB.put(Ai_Color[n], "ai_color.h");}
        for(int n=0;n<Ai_Color_Managers.length;n++){
            tableDB.put(Ai_Color_Managers[n], "ai_color_managers.h");}
        for(int n=0;n<Ai_Comparison.length;n++){
            tableDB.put(Ai_Comparison[n], "ai_comparison.h");}
        for(int n=0;n<Ai_Constants.length;n++){
            tableDB.put(Ai_Constants[n], "ai_constants.h");}
        for(int n=0;n<Ai_Device.length;n++){
            tableDB.put(Ai_Device[n], "ai_device.h");}
        for(int n=0;n<Ai_Dotass.length;n++){
            tableDB.put(Ai_Dotass[n], "ai_dotass.h");}
        for(int n=0;n<Ai_Drivers.length;n++){
            tableDB.put(Ai_Drivers[n], "ai_drivers.h");}
        for(int n=0;n<Ai_Filters.length;n++){
            tableDB.put(Ai_Filters[n], "ai_filters.h");}
        for(int n=0;n<Ai_Math.length;n++){
            tableDB.put(Ai_Math[n], "ai_math.h");}
        for(int n=0;n<Ai_Matrix.length;n++){
            tableDB.put(Ai_Matrix[n], "ai_matrix.h");}
        for(int n=0;n<Ai_Metadata.length;n++){
            tableDB.put(Ai_Metadata[n], "ai_metadata.h");}
        for(int n=0;n<Ai_Msg.length;n++){
            tableDB.put(Ai_Msg[n], "ai_msg.h");}
        for(int n=0;n<Ai_Node_Entry.length;n++){
            tableDB.put(Ai_Node_Entry[n], "ai_node_entry.h");}
        for(int n=0;n<Ai_Nodes.length;n++){
            tableDB.put(Ai_Nodes[n], "ai_nodes.h");}
        for(int n=0;n<Ai_Noise.length;n++){
            tableDB.put(Ai_Noise[n], "ai_noise.h");}

        // Placed after the Ai_Node_Entry and Ai_Nodes loops; moving it earlier would hand "AtNode"
        // back to "ai_nodes.h".
        for(int n=0;n<Ai_Operator.length;n++){
            tableDB.put(Ai_Operator[n], "ai_operator.h");}

        // Runs before the Ai_Shader_Parameval loop, which is why "AiParameterFlt" does not stay at
        // "ai_params.h".
        for(int n=0;n<Ai_Params.length;n++){
            tableDB.put(Ai_Params[n], "ai_params.h");}

        for(int n=0;n<Ai_Plugins.length;n++){
            tableDB.put(Ai_Plugins[n], "ai_plugins.h");}

        for(int n=0;n<Ai_Ray.length;n++){
            tableDB.put(Ai_Ray[n], "ai_ray.h");}

        for(int n=0;n<Ai_Render.length;n++){
            tableDB.put(Ai_Render[n], "ai_render.h");}

        for(int n=0;n<Ai_Sampler.length;n++){
            tableDB.put(Ai_Sampler[n], "ai_sampler.h");}

        for(int n=0;n<Ai_Shader_Aov.length;n++){
            tableDB.put(Ai_Shader_Aov[n], "ai_shader_aov.h");}

        for(int n=0;n<Ai_Shader_Bsdf.length;n++){
            tableDB.put(Ai_Shader_Bsdf[n], "ai_shader_bsdf.h");}

        for(int n=0;n<Ai_Shader_Closure.length;n++){
            tableDB.put(Ai_Shader_Closure[n], "ai_shader_closure.h");}

        for(int n=0;n<Ai_Shader_Lights.length;n++){
            tableDB.put(Ai_Shader_Lights[n], "ai_shader_lights.h");}

        for(int n=0;n<Ai_Shader_Message.length;n++){
            tableDB.put(Ai_Shader_Message[n], "ai_shader_message.h");}

        // Must follow the Ai_Params and Ai_Shader_Lights loops for "AiParameterFlt" and
        // "AiNodeGet" to end at "ai_shader_parameval.h".
        for(int n=0;n<Ai_Shader_Parameval.length;n++){
            tableDB.put(Ai_Shader_Parameval[n], "ai_shader_parameval.h");}

        for(int n=0;n<Ai_Shader_Userdef.length;n++){
            tableDB.put(Ai_Shader_Userdef[n], "ai_shader_userdef.h");}

        for(int n=0;n<Ai_Shader_Util.length;n++){
            tableDB.put(Ai_Shader_Util[n], "ai_shader_util.h");}

        for(int n=0;n<Ai_Shader_Volume.length;n++){
            tableDB.put(Ai_Shader_Volume[n], "ai_shader_volume.h");}

        // This second pass over Ai_ShaderGlobals comes after the Ai_Ray, Ai_Sampler, Ai_Shader_Aov
        // and Ai_Shader_Volume loops, so "AtShaderGlobals" resolves to "ai_shaderglobals.h" rather
        // than to any of those headers.
        for(int n=0;n<Ai_ShaderGlobals.length;n++){
            tableDB.put(Ai_ShaderGlobals[n], "ai_shaderglobals.h");}

        for(int n=0;n<Ai_Shaders.length;n++){
            tableDB.put(Ai_Shaders[n], "ai_shaders.h");}

        for(int n=0;n<Ai_Stats.length;n++){
            tableDB.put(Ai_Stats[n], "ai_stats.h");}

        for(int n=0;n<Ai_String.length;n++){
            tableDB.put(Ai_String[n], "ai_string.h");}

        for(int n=0;n<Ai_Texture.length;n++){
            tableDB.put(Ai_Texture[n], "ai_texture.h");}

        // Runs after the Ai_Render and Ai_Nodes loops, which lets it take over "AiBegin", "AiEnd",
        // "AtUniverse" and "AtNodeEntry".
        for(int n=0;n<Ai_Universe.length;n++){
            tableDB.put(Ai_Universe[n], "ai_universe.h");}

        // Placed after the Ai_BBox and Ai_Math loops, so the eight names it shares with them
        // resolve to "ai_vector.h".
        for(int n=0;n<Ai_Vector.length;n++){
            tableDB.put(Ai_Vector[n], "ai_vector.h");}

        for(int n=0;n<Ai_Version.length;n++){
            tableDB.put(Ai_Version[n], "ai_version.h");}

        for(int n=0;n<Ai_Volume.length;n++){
            tableDB.put(Ai_Volume[n], "ai_volume.h");}

        // Last loop of the block, so a name added to Ai_Api would override a header given to it by
        // any group above.
        for(int n=0;n<Ai_Api.length;n++){
            tableDB.put(Ai_Api[n], "ai_api.h");}
    }


}
