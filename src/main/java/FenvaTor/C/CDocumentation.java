/*
 * Six static tables, each built once when the class loads, map every name to its header's name.
 * CTokenizer reads their keys to mark the lower-case library names as functions. Types and macros
 * are listed in the tables as well; CTokenizer's filter keeps them out of that kind.
 */
package FenvaTor.C;

import java.util.Hashtable;

/**
 * The names the C standard library declares, one table a header (name to header), so that help
 * can send a name to the page of its header.
 */
public class CDocumentation
{
  /**
   * Upper-case names such as FILE and EOF, and type names ending in _t, are kept out of the
   * function kind by CTokenizer's test.
   */
  public static Hashtable<String,String> stdioTable = table("cstdio",
    "remove rename tmpfile tmpnam fclose fflush fopen freopen setbuf setvbuf fprintf fscanf printf " +
    "scanf snprintf sprintf sscanf vfprintf vfscanf vprintf vscanf vsnprintf vsprintf vsscanf fgetc " +
    "fgets fputc fputs getc getchar gets putc putchar puts ungetc fread fwrite fgetpos fseek fsetpos " +
    "ftell rewind clearerr feof ferror perror FILE fpos_t EOF BUFSIZ FILENAME_MAX FOPEN_MAX L_tmpnam " +
    "TMP_MAX stdin stdout stderr");
  public static Hashtable<String,String> stringTable = table("cstring",
    "memcpy memmove strcpy strncpy strcat strncat memcmp strcmp strcoll strncmp strxfrm memchr strchr " +
    "strcspn strpbrk strrchr strspn strstr strtok memset strerror strlen");
  public static Hashtable<String,String> mathTable = table("cmath",
    "cos sin tan acos asin atan atan2 cosh sinh tanh acosh asinh atanh exp frexp ldexp log log10 modf " +
    "exp2 expm1 ilogb log1p log2 logb scalbn scalbln pow sqrt cbrt hypot erf erfc tgamma lgamma ceil " +
    "floor fmod trunc round lround llround rint lrint llrint nearbyint remainder remquo copysign nan " +
    "nextafter nexttoward fdim fmax fmin fabs fma fpclassify isfinite isinf isnan isnormal signbit " +
    "isgreater isgreaterequal isless islessequal islessgreater isunordered HUGE_VAL INFINITY NAN");
  /**
   * Lower-case types such as div_t and ldiv_t are dropped from functions by their _t ending;
   * EXIT_SUCCESS and RAND_MAX are dropped for being upper case.
   */
  public static Hashtable<String,String> stdlibTable = table("cstdlib",
    "atof atoi atol atoll strtod strtof strtol strtold strtoll strtoul strtoull rand srand calloc free " +
    "malloc realloc abort atexit at_quick_exit exit getenv quick_exit system _Exit bsearch qsort abs " +
    "div labs ldiv llabs lldiv mblen mbtowc wctomb mbstowcs wcstombs div_t ldiv_t EXIT_FAILURE " +
    "EXIT_SUCCESS RAND_MAX");
  /**
   * offsetof is lower case without _t, so CTokenizer counts it as a function; nullptr_t and NULL
   * are dropped.
   */
  public static Hashtable<String,String> stddefTable = table("cstddef",
    "ptrdiff_t size_t max_align_t nullptr_t offsetof NULL");
  public static Hashtable<String,String> ctypesTable = table("cctype",
    "isalnum isalpha isblank iscntrl isdigit isgraph islower isprint ispunct isspace isupper " +
    "isxdigit tolower toupper");

  // ------------------------------------------------------------------
  private static Hashtable<String,String> table(String header, String names)
  {
    // The lists put exactly one space between names, so splitting on " " makes no empty key. A
    // name listed twice in one list would just be put again with the same header.
    Hashtable<String,String> t = new Hashtable<String,String>();
    String[] words = names.split(" ");
    for(int n = 0; n < words.length; n++)
      t.put(words[n], header);
    return(t);
  }
}
