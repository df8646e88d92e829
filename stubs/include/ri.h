/* Stand-in for RenderMan ProServer's ri.h (setting PATH_PIXAR_PROSERVER = stubs):
   only the types the devkit sources Cutter builds in its tests use. */
#ifndef RI_H
#define RI_H
typedef void RtVoid;
typedef void *RtPointer;
typedef float RtFloat;
typedef int RtInt;
typedef char *RtToken;
typedef char *RtString;
#endif
