/* Stand-in for the cocos2d-x engine's native library "game" that Game01 loads: it holds nothing. */
