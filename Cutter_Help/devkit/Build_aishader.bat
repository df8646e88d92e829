@rem builds an Arnold shader; Cutter puts the source's name in and runs: <this> <PATH_ARNOLD_DEVKIT> <PATH_DEVKIT_USER_INCLUDE_DIRECTORIES>
cl /nologo /LD /EHsc /I"%~1\include" /I"%~2" _AI_SHADER_NAME_.cpp /Fe_AI_SHADER_NAME_.dll "%~1\lib\ai.lib"
