/* Stand-in for the Arnold SDK's shader and node-library declarations: the node_* and shader_*
   blocks become plain functions, and node_loader also defines AiStubNodeInfo(), which answers
   "<node name>\n<parameter count>\n<one TYPE name default line a parameter>". */
#ifndef AI_SHADERS_H
#define AI_SHADERS_H
#include <ai_params.h>
#define AI_NODE_SHADER 1
struct AtRGB
{
    float r, g, b;
};
struct AtShaderGlobals
{
    struct { AtRGB rgb; AtRGB &RGB() { return rgb; } } out;
};
typedef void (*AtNodeMethods)();
struct AtNodeLib
{
    AtNodeMethods methods;
    int node_type;
    const char *name;
};
static AtRGB AiShaderEvalParamRGB(int index) { AtRGB c = {0, 0, 0}; return c; }
static float AiShaderEvalParamFlt(int index) { return 0; }
#define AI_SHADER_NODE_EXPORT_METHODS(methods) static void ai_node_parameters(); \
    static AtNodeMethods methods = ai_node_parameters
#define node_parameters static void ai_node_parameters()
#define shader_evaluate static void ai_shader_evaluate(AtShaderGlobals *sg)
#define node_loader static bool ai_node_loader(int i, AtNodeLib *node); \
    extern "C" const char *AiStubNodeInfo() \
    { \
        static std::string info; \
        AtNodeLib lib = {0, 0, ""}; \
        ai_params = ""; \
        ai_param_count = 0; \
        if (!ai_node_loader(0, &lib)) return ""; \
        lib.methods(); \
        info = std::string(lib.name) + "\n" + std::to_string(ai_param_count) + "\n" + ai_params; \
        return info.c_str(); \
    } \
    static bool ai_node_loader(int i, AtNodeLib *node)
#endif
