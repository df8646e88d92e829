/* Stand-in for the Arnold SDK's ai.h (setting PATH_ARNOLD_DEVKIT = stubs): only what the
   shader sources Cutter builds in its tests use. A shader built against it exports AiStubNodeInfo(),
   through which the stand-in kick (stubs/bin/kick) reads the node's name and parameters. */
#ifndef AI_H
#define AI_H
#include <ai_params.h>
#include <ai_shaders.h>
#endif
