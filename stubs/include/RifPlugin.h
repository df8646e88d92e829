/* Stand-in for RenderMan ProServer's RifPlugin.h: only what a Rif plug-in source needs to build. */
#ifndef RIFPLUGIN_H
#define RIFPLUGIN_H
#include <ri.h>
struct RifFilter
{
    RtPointer ClientData;
};
class RifPlugin
{
public:
    virtual ~RifPlugin() {}
    virtual RifFilter &GetFilter() = 0;
};
extern "C" RifPlugin *RifPluginManufacture(int argc, char **argv);
#endif
