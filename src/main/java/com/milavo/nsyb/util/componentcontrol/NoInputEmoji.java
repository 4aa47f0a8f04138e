package com.milavo.nsyb.util.componentcontrol;

/**
 * emoji工具类
 * 
 */
public class NoInputEmoji {
	// true when the code point lies outside the ranges of ordinary characters
	public static boolean isEmojiCharacter(int codePoint) {  
        // Code points 0x1-0x8, 0xB, 0xC, 0xE-0x1F, 0xD800-0xDFFF, 0xFFFE, 0xFFFF and anything
        // above 0x10FFFF count as emoji. All of 0x10000-0x10FFFF does not.
        return !((codePoint == 0x0) ||  
                (codePoint == 0x9) ||                            
                (codePoint == 0xA) ||  
                (codePoint == 0xD) ||  
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||  
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||  
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));  
   }  
}
