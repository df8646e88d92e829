/* Stand-in for RenderMan ProServer's RixPattern.h (setting PATH_PIXAR_PROSERVER = stubs): only the
   names Cutter's Find in header knows for it, enough for a pattern plug-in source to build. */
#ifndef RIXPATTERN_H
#define RIXPATTERN_H
#include <ri.h>
class RixContext;
class RixShadingContext;
struct RixSCParamInfo;
class RixPattern
{
public:
    struct OutputSpec
    {
        RtInt paramId;
        RtPointer value;
    };
    virtual ~RixPattern() {}
    virtual int Init(RixContext &ctx, const char *pluginPath) = 0;
    virtual const RixSCParamInfo *GetParamTable() = 0;
    virtual void Finalize(RixContext &ctx) = 0;
    virtual int ComputeOutputParams(const RixShadingContext *sctx, RtInt *noutputs, OutputSpec **outputs,
                                    RtPointer instanceData, const RixSCParamInfo *ignored) = 0;
};
extern "C" RixPattern *CreateRixPattern(const char *hint);
extern "C" void DestroyRixPattern(RixPattern *pattern);
#endif
