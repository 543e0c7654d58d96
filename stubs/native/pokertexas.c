/* Stand-in for the game's native library (libpokertexas.so), which the Cocos2d-x engine runs.
   It holds nothing: pokertexasznds only loads it. */
