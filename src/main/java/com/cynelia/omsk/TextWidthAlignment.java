package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Justifies text to a pixel width by hyphenating at syllable breaks and padding the gaps with hair
 * spaces. All state is static and shared, so calls must not overlap, and debug overwrites the
 * syllable buffer.
 */
public class TextWidthAlignment {
    private static Array<String> words = new Array<String>();
    private static Array<String> slogs = new Array<String>();//массив слогов
    /**
     * This is an int, so each += of a float width drops the fraction.
     */
    private static int lengthBuffer; //сумма длин слов
    private static float spaceWidth; //ширина пробела
    private static int spaceW; //ширина малого пробела
    private static boolean isDefice;//true если требуется вывод дефиса

    public static CharSequence align(String source, BitmapFont font, float width) {

        CharSequence result = "";
        int pointer = 0; // начало и конец слова для выделения его из строки
        boolean isContinue = true;
        spaceWidth=font.getData().getGlyph(' ').xadvance;
        // U+200A is a hair space; its advance is the unit used to pad the gaps.
        spaceW=font.getData().getGlyph('\u200a').xadvance;
        words.clear();
        lengthBuffer=0;

        while (isContinue) {
            // Searching from pointer+1 keeps every word at least one character long.
            int endSpace = source.indexOf(' ', pointer + 1);
            int endBreak = source.indexOf('\n', pointer + 1);
            boolean isBreakLine=false;
            // A newline that comes before the next space, or with no space after it, ends the word
            // and also ends the line, without justification.
            if((endBreak < endSpace || endSpace==-1) && endBreak>-1){
                isBreakLine=true;
                endSpace=endBreak;
            }
            if (endSpace == -1) {
                endSpace = source.length();
                isContinue=false;
            }

            String word = source.substring(pointer, endSpace); //слово

            float len = getWordLength(word,font); //длина слова

            if (lengthBuffer + len > width) {
                //если текущих слов и добавляемого больше ширины, слово делится на слоги
                slogDivide(word);
                // This is the width still free on the current line.
                int lengthNibble=slogSelect((int)width-lengthBuffer,font);
                //если нет слогов из первой строки убрать последний пробел, если он не для разделения слов скомпоновать число слогов для строки
                if(slogs.size==0){
                    // Nothing of the word fits an empty line: it stands whole on a line of its own.
                    if(words.size==0){
                        words.add(word);
                        pointer = endSpace + 1;
                    }
                    else trim();
                }
                else{
                    String nibble="";
                    for(int i=0;i<slogs.size;i++){
                        nibble+=slogs.get(i);
                    }
                    lengthBuffer+=lengthNibble;
                    // The nibble carries an added '-' unless its last syllable already ended with
                    // one, so pointer lands on the first character of the word not yet placed.
                    pointer+=nibble.length()-1;
                    if(isDefice) pointer++;
                    words.add(nibble);
                }
                spaceDistr((int)width-lengthBuffer);
                String res="";
                for(int i=0; i<words.size;i++){
                    res += words.get(i);
                }
                result += res + '\n';
                words.clear();
                lengthBuffer=0;
            }
                else {
                    words.add(word);
                    lengthBuffer += len;
                    pointer = endSpace + 1; //позиция в исходном тексте где теперь начнём поиск следующего слова
                if(isBreakLine){
                    for(int i=0; i<words.size;i++){
                        result += words.get(i);
                    }
                    result+="\n";
                    words.clear();
                    lengthBuffer=0;
                }
                    else if (lengthBuffer + spaceWidth < width) {
                        words.pop();
                        words.add(word +' ');
                        lengthBuffer+=spaceWidth;
                    }
                }

            if (endSpace == source.length()) {
                for(int i=0; i<words.size;i++){
                    result += words.get(i);
                }
                // If the last word was wrapped, the buffer is empty here and the loop runs again
                // for the rest, if any is left.
                if(words.size==0 && pointer<source.length()) isContinue=true;
            }
        }
        return result;

    }


    //разделение слова на слоги
    public static void slogDivide(String word){
        int len = word.length();
        int glas1=-1; //номер первой гласной
        int glas2=-1; //номер второй гласной
        int start=0;
        int end=0;
        Pattern  openingVowelPattern = Pattern.compile("[«(\"]*[аеёиоуыэюяАЕЁИОУЫЭЮЯáóé]$");
        Pattern  vowelTailPattern = Pattern.compile("[аеёиоуыэюяАЕЁИОУЫЭЮЯáóé]\\W*");

        slogs.clear();

        //нахождение первого гласного
        for (int i=0;i<len;i++){
            int ch = word.codePointAt(i);
            // A U+200B anywhere in the word leaves slogs empty, so the word is never split.
            if (ch==0x200B) return;//слова без переносов
            else if ( ch==0x430 || ch==0x435 || ch==0x451 || ch==0x438 || ch==0x43E ||
                    ch==0x443 || ch==0x44B || ch==0x44D || ch==0x44E || ch==0x44F || ch==0x410 ||
                    ch==0x415 || ch==0x401 || ch==0x418 || ch==0x41E || ch==0x423 ||
                    ch==0x42B || ch==0x42D || ch==0x42E || ch==0x42F ||
                    ch ==0xE1 ||//a
                    ch ==0xF3 ||//o
                    ch ==0xE9//e
            ){
                glas1=i;
                break;
            }
        }

        while (end<len){
            boolean isSuccess=false;
            int MZ=-1;//номер мягкого или твёрдого знака

            //поиск второй гласной
            for (int i=glas1+1;i<len;i++){
                int ch = word.codePointAt(i);
                if (ch==0x44C || ch==0x44A || ch==0x42C || ch==0x42A || ch==0x002D){//Мягкий или твердый знак или дефис
                    MZ=i;
                }
                if ( ch==0x430 || ch==0x435 || ch==0x451 || ch==0x438 || ch==0x43E ||
                        ch==0x443 || ch==0x44B || ch==0x44D || ch==0x44E || ch==0x44F || ch==0x410 ||
                        ch==0x415 || ch==0x401 || ch==0x418 || ch==0x41E || ch==0x423 ||
                        ch==0x42B || ch==0x42D || ch==0x42E || ch==0x42F ||
                        ch ==0xE1 ||//a
                        ch ==0xF3 ||//o
                        ch ==0xE9 //e
                ){
                    glas2=i;
                    isSuccess=true;
                    break;
                }
            }

            if (!isSuccess){
                end=len; //конечный номер слога равен последней букве
                slogs.add(word.substring(start)); //последний слог
            }
            else {//продолжение разрезания внутрислоговые согласные (ВС)
                // Example: "сестра" has vowels at 1 and 5 with three consonants between, so end =
                // 2, giving "сес" and "тра".
                int count=glas2-glas1-1; //количество ВС
                if (count>=0 && count<=1) {
                    end=glas1;
                }
                else if (count>=2 && count<=4) {
                    end=glas1+1; //конечный номер слога
                    if (end==MZ-1) end++; //если после ВС мягкий или твёрдый знак
                    // With a sign or hyphen between the vowels, all consonants stay with the first
                    // syllable and the next syllable starts at the second vowel.
                    if (MZ<glas2 && MZ>-1) end=glas2-1; //если между гласными мягкий или твёрдый знак
                }
                else {
                    end=glas2;
                }
                glas1=glas2;

                String w=word.substring(start,end+1); //выделяем слог из начального слова

                Matcher wordMatcher = openingVowelPattern.matcher(w); //текущий слог
                // A leading quote or bracket plus one vowel is not kept alone; start stays 0, so
                // it joins the next syllable.
                if (start==0 && !wordMatcher.matches() || start>0 ) { //если слог не первый или не состоит из открывающей скобки и одной гласной
                    slogs.add(w); //тогада добавляем слог в массив
                    start=end+1; //начало следующего слога соответствует концу текущего
                }
            }
        }

            String slog = slogs.get(slogs.size-1);//получение текущего слога
            // \W is ASCII-only here, so Cyrillic letters after the vowel also match.
            Matcher slogMatcher = vowelTailPattern.matcher(slog); //если слог состоит из гласной и/или закр. скобок и знаков препинания, то приринуть его к предидущему
            if (slogs.size > 1 && slogMatcher.matches()) {
                slogs.set(slogs.size-2, slogs.get(slogs.size-2) + slog);
                slogs.pop();
            }

    }

    private static int slogSelect(int limit, BitmapFont font){ //функция выделения списка слогов
        int defice=font.getData().getGlyph('-').xadvance;
        int result=0;
        for(int i=0; i < slogs.size;i++){
            float slogWidth=getWordLength(slogs.get(i),font);
            // The first syllable that, with a hyphen, reaches the limit is dropped along with
            // every syllable after it.
            if(result+slogWidth+defice>=limit) {
               int remaining=slogs.size-i;
               for(int j=0; j<remaining;j++){
                  slogs.pop();
               }
               if(slogs.size>0) {
                  String slog = slogs.pop();
                  // The word's own hyphen is reused, and isDefice tells align that no character
                  // was added.
                  if (slog.endsWith("-")) {
                      slogs.add(slog);
                      isDefice=true;
                  }
                  else {
                      slogs.add(slog + '-');
                      // Hyphen width is counted only when a hyphen is appended.
                      result += defice;
                      isDefice=false;
                  }
               }
                break;
            }
            else result+=slogWidth;
        }
        return result;
    }

    private static void trim(){
        // Needs at least one buffered word.
        String lastWord=words.get(words.size-1); // последнее слово, добавленное в буффер
        if(lastWord.charAt(lastWord.length()-1) == ' '){
            lastWord=lastWord.trim();
            words.set(words.size-1,lastWord);
            lengthBuffer-=spaceWidth;
        }
    }

    private static void spaceDistr(int spaceDistr) {//распределение пробелов
        int count = words.size - 1; //количество промежутков между словами
        for (int index=0;index<count;index++){
            // Integer division floors the share before it is rounded to hair spaces. Example: with
            // 10 px left, 3 gaps and spaceW 2, the gaps get 2, 2 and 1 spaces.
            float b = spaceDistr/(count-index);
            int spaceCount=Math.round(b/spaceW);
            String spaces="";
            for (int i=0;i<spaceCount;i++){
                spaces+='\u200a'; //добавляем маленький пробел
            }

            words.set(index,words.get(index)+spaces);

            // Subtracting the width actually added carries rounding error into the later gaps.
            spaceDistr-=spaceCount*spaceW; // при каждой итерации уменьшается остаточное число

        }
    }

    private static float getWordLength (String word, BitmapFont font){//расчет длины слова
        boolean isPass=false;
        float result=0;
        for (int i=0;i<word.length();i++){ //пробегаем по символам
            char ch = word.charAt(i);

            // Text inside [ ] is libGDX colour markup and takes no width; characters without a
            // glyph add nothing and are logged.
            if (ch == '[') isPass = true; //цвет
            else if (ch == ']') isPass = false; //цвет
            else if (!isPass) {
                BitmapFont.Glyph glyph = font.getData().getGlyph(ch);
                if(glyph!=null) result += glyph.xadvance; //длина слова
                else{
                    Gdx.app.log("glyph","|"+word+"|");
                }
            }
        }
        return result;
    }

    public static void debug(String word){
        slogDivide(word);

        for(int i=0;i< slogs.size;i++){
            System.out.println(slogs.get(i));
        }
    }

}
