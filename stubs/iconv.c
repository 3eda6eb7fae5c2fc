/*
 * Stand-in for the native library "iconv" that CameraActivity loads (System.loadLibrary("iconv")):
 * on a phone it came with ZBar's native code, which is not served. The ZBar stand-in in
 * stubs/net/sourceforge/zbar decodes in Java, so this library holds nothing; the build compiles it
 * to target/native/libiconv.so, which tests and the start find on java.library.path.
 */
