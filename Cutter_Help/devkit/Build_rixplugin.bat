@rem builds a RenderMan Rix or Rif plug-in; Cutter puts the source's name in and runs: <this> <PATH_PIXAR_PROSERVER> <PATH_DEVKIT_USER_INCLUDE_DIRECTORIES>
cl /nologo /LD /EHsc /I"%~1\include" /I"%~2" _RIX_PLUGIN_NAME_.cpp /Fe_RIX_PLUGIN_NAME_.dll "%~1\lib\libprman.lib"
