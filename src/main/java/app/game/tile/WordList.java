package app.game.tile;

import c.b.b.b.i.i.vi;

import app.game.Settings;
import app.game.ui.Strings;
import app.rating.render.GameView;
import app.rating.render.Quad;
import app.rating.render.SpriteBatch;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.type.Alignment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A categorized word list, split into short, medium and long words.
 */
public class WordList{

  public String category = "Category";
  public Vector<String> shortWords;
  public Vector<String> mediumWords;
  public Vector<String> longWords;

  /**
   * Constructs a word list from the asset file of a category.
   * @param category name of the category folder
   * @param y vertical position of the label
   */
  public WordList(String category, float y){
    this.shortWords = new Vector<String>();
    this.mediumWords = new Vector<String>();
    this.longWords = new Vector<String>();

    /* read wordlist */
    BufferedReader reader;

    // One file per category and language, e.g. category "animals" with language "en" reads
    // lang/content/animals/en.txt.
    String wordlistPath = "lang/content/"+(category)+
      "/"+Settings.language+".txt";
    // On an IOException the lists stay empty, and the category keeps the default or whatever
    // header was already parsed.
    try{
      reader = new BufferedReader(new InputStreamReader(
        GameView.appContext.getAssets().open(wordlistPath), "UTF-8"
      ));
      String mLine = "";
      int lineCount = 0;
      // while there are lines to read ...
      while ((mLine = reader.readLine()) != null){
        // The first line is a header: everything after its first '=' becomes the category, and one
        // leading space is dropped. A header with no '=' is taken whole.
        if (lineCount == 0){
          // parse the category
          this.category = mLine.substring(mLine.indexOf("=") + 1);
          if (this.category.charAt(0) == ' '){
            this.category = this.category.substring(1);
          }
        }
        else{
          // skip entries containing spaces
          int spaceIndex = mLine.indexOf(" ");
          // This skips the lineCount++ below. That is harmless because lineCount is only ever
          // compared to 0.
          if (spaceIndex != -1){ continue; }
          // Words are sorted by length: 2-8 letters are short, 9-10 medium, 11-12 long. Single
          // characters and words of 13 or more letters are dropped. All words are stored in upper
          // case.
          if (mLine.length() > 1){
            if (mLine.length() < 9){ this.shortWords.add(mLine.toUpperCase()); }
            else if (mLine.length() < 11){ this.mediumWords.add(mLine.toUpperCase()); }
            else if (mLine.length() < 13){ this.longWords.add(mLine.toUpperCase()); }
          }
        }
        lineCount++;
      }
      reader.close();
    }
    catch (IOException e){
      e.printStackTrace();
    }

    /* configure label */
    String listTitle = this.category;

    /* create button background */
    vi.c_4.get("lbutton").intValue();
    vi.B(1, 1, 0);
    @SuppressWarnings("unused") Quad back = new Quad(
      0f, y, 0.42f, 0.09f);
    @SuppressWarnings("unused") ScreenTextBlock label = new ScreenTextBlock(
      listTitle, 0f, y, 0.0275f, Alignment.Centered
    );
    SpriteBatch.makeQuad(
      0f, y, 0.42f, 0.09f, vi.B(4, 1, 0)
    );
    SpriteBatch.makeRotatedQuad(
      0f, y, 0.42f, 0.09f, 180, vi.B(4, 1, 2)
    );
  }

  /**
   * Constructs a word list from an existing vector of word lists.
   * @param sources the word lists to combine
   * @param y vertical position of the label
   */
  public WordList(Vector<WordList> sources, float y){
    this.category = Strings.defaultCategory;
    this.shortWords = new Vector<String>();
    this.mediumWords = new Vector<String>();
    this.longWords = new Vector<String>();

    // Each source adds at most its first 100 words per bucket, in order. Sources with 150 and 40
    // short words give 140. Duplicates across sources are kept, and an empty sources vector yields
    // empty lists.
    for (WordList list: sources){
      if (list.shortWords.size() <= 100){
        this.shortWords.addAll(list.shortWords);
      }
      else{
        this.shortWords.addAll(list.shortWords.subList(0, 100));
      }
      if (list.mediumWords.size() <= 100){
        this.mediumWords.addAll(list.mediumWords);
      }
      else{
        this.mediumWords.addAll(list.mediumWords.subList(0, 100));
      }
      if (list.longWords.size() <= 100){
        this.longWords.addAll(list.longWords);
      }
      else{
        this.longWords.addAll(list.longWords.subList(0, 100));
      }
    }

    /* configure label */
    String listTitle = this.category;

    /* create button background */
    vi.c_4.get("lbutton").intValue();
    TextureRegion bg = new TextureRegion(1, 1, 0);
    @SuppressWarnings("unused") Quad back = new Quad(
      0f, y, 0.42f, 0.09f);
    @SuppressWarnings("unused") ScreenTextBlock label = new ScreenTextBlock(
      listTitle, 0f, y, 0.0275f, Alignment.Centered
    );
    TextureRegion mask = new TextureRegion(4, 1, 0);
    @SuppressWarnings("unused") Quad mask3 = new Quad(
      0f, y, 0.42f, 0.09f, mask);
    mask = new TextureRegion(4, 1, 2);
    @SuppressWarnings("unused") Quad mask4 = new Quad(
      0f, y, 0.42f, 0.09f, 180.0, mask
    );
  }
}
