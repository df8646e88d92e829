/* Stand-in for the Arnold SDK's ai_params.h: each declaration adds a "TYPE name default" line,
   the form "kick -info" lists parameters in. */
#ifndef AI_PARAMS_H
#define AI_PARAMS_H
#include <cstdio>
#include <string>
static std::string ai_params;
static int ai_param_count = 0;
static void ai_param(const char *type, const char *name, const char *value)
{
    ai_params = ai_params + type + " " + name + " " + value + "\n";
    ai_param_count++;
}
static void AiParameterRGB(const char *name, float r, float g, float b)
{
    char s[64];
    snprintf(s, sizeof s, "%g, %g, %g", r, g, b);
    ai_param("RGB", name, s);
}
static void AiParameterFlt(const char *name, float v)
{
    char s[32];
    snprintf(s, sizeof s, "%g", v);
    ai_param("FLOAT", name, s);
}
static void AiParameterBool(const char *name, bool v)
{
    ai_param("BOOL", name, v ? "true" : "false");
}
#endif
