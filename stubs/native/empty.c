/*
 * Stand-in for the native libraries that TissueBall_PlayStore loads
 * (libcocosdenshion.so, the engine's sound, and libgame.so, the game's C++),
 * which are not part of this project: the build compiles this empty file into
 * both, so that System.loadLibrary finds them.
 */
