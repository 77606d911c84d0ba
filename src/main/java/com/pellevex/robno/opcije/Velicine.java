/*
 * Manages a fixed set of twenty size slots for one item. Each slot has a read-only size label, an
 * editable quantity field and a read-only stock field, all built once when the object is created.
 * Quantities move either from the screen into double fields and on to UnosFrame for writing, or
 * from a cursor row back onto the screen. Size labels and stock balances are loaded from database
 * rows and then displayed, and slots with an empty size are hidden. The form type passed in
 * decides the field size value, whether a stock row exists and how focus moves among the quantity
 * fields. Load methods must run before their matching display methods, because display only copies
 * the current field values to the screen.
 */
package com.pellevex.robno.opcije;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Slot i, from 1 to 20, always uses kol i, vel i, v i_zal and the i-th entry of each of the three
 * field lists, so the numbered fields and the lists must stay in the same order. Changing the slot
 * count means editing every numbered block and the fixed bound of 20 in naEkranTab2.
 */
public class Velicine{

    // Obrazac po kojem ce se praviti forma
  private FormIdentifikator tipForma;

    // Dvadeset double kolicina
  private double kol1 = 0, kol2 = 0, kol3 = 0, kol4 = 0, kol5 = 0, kol6 = 0, kol7 = 0, kol8 = 0, kol9 = 0,
       kol10 = 0, kol11 = 0, kol12 = 0, kol13 = 0, kol14 = 0, kol15 = 0, kol16 = 0, kol17 = 0, kol18 = 0,
       kol19 = 0, kol20 = 0;

  // Dvadeset string velicina
  private String vel1 = "", vel2 = "", vel3 = "", vel4 = "", vel5 = "", vel6 = "", vel7 = "",
      vel8 = "", vel9 = "", vel10 = "", vel11 = "", vel12 = "", vel13 = "", vel14 = "",
      vel15 = "", vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";

    // Dvadeset double stanja na zalihama svake velicine
  private double v1_zal = 0, v2_zal = 0, v3_zal = 0, v4_zal = 0, v5_zal = 0, v6_zal = 0,
      v7_zal = 0, v8_zal = 0, v9_zal = 0, v10_zal = 0, v11_zal = 0, v12_zal = 0, 
      v13_zal = 0, v14_zal = 0, v15_zal = 0, v16_zal = 0, v17_zal = 0, v18_zal = 0, 
      v19_zal = 0, v20_zal = 0;

  // Zalihe
  private JTextField txtV1_Zal,txtV2_Zal,txtV3_Zal,txtV4_Zal,txtV5_Zal,txtV6_Zal,txtV7_Zal,
      txtV8_Zal,txtV9_Zal,txtV10_Zal,txtV11_Zal,txtV12_Zal,txtV13_Zal,txtV14_Zal,txtV15_Zal,
      txtV16_Zal,txtV17_Zal,txtV18_Zal,txtV19_Zal,txtV20_Zal;

    // Dvadeset text fieldova za unos kolicina
  private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7,
      txtKol8, txtKol9, txtKol10, txtKol11, txtKol12, txtKol13, txtKol14, txtKol15,
      txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;

  // Dvadeset text fieldova za velicine
  private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7,
      txtVel8, txtVel9, txtVel10, txtVel11, txtVel12, txtVel13, txtVel14, txtVel15,
      txtVel16, txtVel17, txtVel18, txtVel19, txtVel20;

  // Liste textfildova za velicine, kolicine i zalihe
  private ArrayList<JTextField> listTxtKolicina;
  /**
   * Uses the same slot order as listTxtKolicina. naEkranTab2 hides or shows entry i of each list
   * together, so an index must mean the same slot in all three lists.
   */
  private ArrayList<JTextField> listTxtVelicina;
  /**
   * One stock field per slot. These fields are placed in the layout and toggled only for the KASA,
   * IZLAZ and ULAZ form types, although they are created for every type.
   */
  private ArrayList<JTextField> listTxtZaliha;

    /**
     * Konstruktor...
     *
     * @param tipForma osnovni obrazac po kome ce se praviti forma
     * 
     */
    public Velicine( FormIdentifikator tipForma, FocusListener proveraUnosa,
                     FocusListener pratilacFokusa ) {
      
      // Prenesu se parametri u lokalne promenljive
      this.tipForma = tipForma;
      
      // Inicijalizuju se polja proizvoda
      initFields( proveraUnosa, pratilacFokusa );
      
    } // Konstruktor velicine

  /**
   * Privatna metoda za inicijalizaciju polja
   */
  private void initFields( FocusListener proveraUnosa, FocusListener pratilacFokusa ) {
    
    // One value, chosen by form type, is passed as the first argument to every field factory call
    // below, so all sixty fields of a form share it.
    int velicinaPolja;
    
    // ULAZ gets 44 and IZLAZ gets 48. The comparisons use ==, so a null tipForma throws nothing
    // and simply reaches the final branch.
    if ( tipForma == FormIdentifikator.ULAZ ) {
      velicinaPolja = 44;
    }
    else if ( tipForma == FormIdentifikator.IZLAZ ) {
      velicinaPolja = 48;
    }
    else {
      // Every other form type, KASA included, ends up with 47.
      velicinaPolja = 47;
    }
    
    // Stavljaju se zalihe
    txtV1_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    // Stock fields are read-only and right aligned. Their text is set only by naEkranTab2, from
    // values computed in zaliheZaCitanjeTab2.
    txtV2_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV3_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV4_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV5_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV6_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV7_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV8_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV9_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV10_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV11_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV12_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV13_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV14_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV15_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV16_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV17_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV18_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV19_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    txtV20_Zal = SwingUtil.createReadOnlyTextField(velicinaPolja, SwingConstants.RIGHT, Color.black, 13);
    
    // Stavljaju se velicine
    txtVel1 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    // Size labels use the factory overload without an alignment argument. They are filled only
    // from the vel values, in naEkranTab2.
    txtVel2 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel3 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel4 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel5 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel6 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel7 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel8 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel9 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel10 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel11 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel12 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel13 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel14 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel15 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel16 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel17 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel18 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel19 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    txtVel20 = SwingUtil.createReadOnlyTextField(velicinaPolja, Color.black, 13);
    
    // Stavljaju se kolicine
    txtKol1 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    // Quantity fields are the only editable ones. The loop at the end of this method replaces
    // their document, so whatever document the factory installed is swapped out before any value
    // is shown.
    txtKol2 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol3 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol4 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol5 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol6 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol7 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol8 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol9 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol10 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol11 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol12 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol13 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol14 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol15 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol16 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol17 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol18 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol19 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    txtKol20 = SwingUtil.createSelectAllTextField(velicinaPolja, true, SwingConstants.RIGHT, 15);
    
    // Dodaju se cele 3 liste sa tekstualnim poljima
    listTxtKolicina = new ArrayList<>( Arrays.asList(
                new JTextField[] { txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7,
                                  txtKol8, txtKol9, txtKol10, txtKol11, txtKol12, txtKol13, txtKol14,
                                  txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20 } ));
    
    // Arrays.asList is wrapped in a new ArrayList, so each list is its own resizable copy. The
    // order written here is the slot order that every index-based loop in this class depends on.
    listTxtVelicina = new ArrayList<>( Arrays.asList(
                new JTextField[] { txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7,
                                  txtVel8, txtVel9, txtVel10, txtVel11, txtVel12, txtVel13, txtVel14,
                                  txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20 } ));
    
    // The stock list follows the same slot order. It is filled even for form types that never
    // place the stock row, so index-based access stays valid for all types.
    listTxtZaliha = new ArrayList<>( Arrays.asList(
                new JTextField[] { txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal, txtV6_Zal, txtV7_Zal,
                                   txtV8_Zal, txtV9_Zal, txtV10_Zal, txtV11_Zal, txtV12_Zal, txtV13_Zal, txtV14_Zal,
                                   txtV15_Zal, txtV16_Zal, txtV17_Zal, txtV18_Zal, txtV19_Zal, txtV20_Zal } ));
    
    // Ubacuje se dokument i listeneri na sva polja za unos kolicine
    for ( JTextField tf : listTxtKolicina ) {
      // Each quantity field gets its own NumberDocument built with 9 and 2, so typed text passes
      // through that document before saEkrana parses it.
      tf.setDocument(new NumberDocument( 9, 2 ) );
      // The same two listener instances are shared by all twenty fields. Any per-field logic in
      // them has to work from the event's source component, and unosIspravanDo offers a membership
      // test for that.
      tf.addFocusListener(proveraUnosa);
      tf.addFocusListener(pratilacFokusa);
    }
    
  }

  /**
   * Metoda za prenos vrednosti sa ekrana.
   *
   */
  public void saEkrana() {

    // Kolicine za upis
    kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
    // Text is trimmed and then converted by NumberUtil.strToDoubleDef, with 0 given as the
    // fallback argument, so a blank field stores 0 for its slot. Every slot is read whether or not
    // it is visible.
    kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
    kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
    kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
    kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
    kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
    kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
    kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
    kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
    kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);

    // Slots 11 to 20 follow the same rule. saberiKolicine and zaUpis read these fields, so
    // saEkrana has to run first for them to reflect what is on screen.
    kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
    kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
    kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
    kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
    kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
    kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
    kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
    kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
    kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
    kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);

  }
  
  /**
   * Metoda vraca sumu svih unesenih kolicina
   * 
   * @return suma kolicina zaokruzena na dve decimale
   */
  public double saberiKolicine() {
    
    // The twenty doubles are summed and only the total is rounded to two places. For example, 1.5
    // in slot 1, 2.25 in slot 4 and 0 elsewhere give 3.75. The values come from whichever of
    // saEkrana or zaCitanjeStavke ran last.
    return NumberUtil.round( kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 +
            kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2 );
  }

  /**
   * Metoda za pripremu kolicina za upis.
   */
  public void zaUpis() {

    // Each slot is handed to UnosFrame.dodajUpis under the key KOL1 to KOL20, the same names
    // zaCitanjeStavke reads back, so a slot keeps its number across a write and a read. The
    // current kol fields are used as they stand, so when values come from the screen, saEkrana
    // must run first.
    UnosFrame.dodajUpis("KOL1", kol1); // Kolicine za upis
    UnosFrame.dodajUpis("KOL2", kol2);
    UnosFrame.dodajUpis("KOL3", kol3);
    UnosFrame.dodajUpis("KOL4", kol4);
    UnosFrame.dodajUpis("KOL5", kol5);
    UnosFrame.dodajUpis("KOL6", kol6);
    UnosFrame.dodajUpis("KOL7", kol7);
    UnosFrame.dodajUpis("KOL8", kol8);
    UnosFrame.dodajUpis("KOL9", kol9);
    UnosFrame.dodajUpis("KOL10", kol10);

    // Keys 11 to 20 continue the same KOL-plus-number pattern in slot order.
    UnosFrame.dodajUpis("KOL11", kol11);
    UnosFrame.dodajUpis("KOL12", kol12);
    UnosFrame.dodajUpis("KOL13", kol13);
    UnosFrame.dodajUpis("KOL14", kol14);
    UnosFrame.dodajUpis("KOL15", kol15);
    UnosFrame.dodajUpis("KOL16", kol16);
    UnosFrame.dodajUpis("KOL17", kol17);
    UnosFrame.dodajUpis("KOL18", kol18);
    UnosFrame.dodajUpis("KOL19", kol19);
    UnosFrame.dodajUpis("KOL20", kol20);
    
  }

  /**
   * Citanje vrednosti
   */
  public void zaCitanjeStavke( boolean stavkaPronadjena, CursorTableModel rs ) {
    
    // Ucitavanje kolicina iz procitanog reda
    kol1 = stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0;
    // The ternary evaluates only one side, so when no item was found, rs is never read and every
    // slot is reset to 0 instead of keeping the previous item's value. rs may therefore be an
    // empty model in that case.
    kol2 = stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0;
    kol3 = stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0;
    kol4 = stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0;
    kol5 = stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0;
    kol6 = stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0;
    kol7 = stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0;
    kol8 = stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0;
    kol9 = stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0;
    kol10 = stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0;

    // Slots 11 to 20 read KOL11 to KOL20 under the same found-or-zero rule.
    kol11 = stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0;
    kol12 = stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0;
    kol13 = stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0;
    kol14 = stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0;
    kol15 = stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0;
    kol16 = stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0;
    kol17 = stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0;
    kol18 = stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0;
    kol19 = stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0;
    kol20 = stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0;
    
  }
  
  /**
   * Metoda za citanje velicina iz tabele velicina.
   * 
   * @param velicina sifra velicine
   * @param spoljnaPronadjena prepisuje se rezultatom citanja
   * @return da li je red velicina pronadjen
   */
  public boolean velicineZaCitanjeTab2( int velicina, boolean spoljnaPronadjena ) {
    
    // Uslov za citanje velicina po sifri
    UnosFrame.dodajUslov("SIFRA", velicina );
    // Ucitavanje podataka iz baze
    CursorTableModel rs = UnosFrame.readTab("velicina");

    // Velicine
    spoljnaPronadjena = !rs.isEmpty(); // Da li je pronadjen red velicina
    // The flag comes from whether the read on table velicina, filtered by the SIFRA condition
    // registered just before, returned any row. The incoming parameter value is replaced before
    // use, and Java passes booleans by value, so the caller sees the outcome only through the
    // return value. Columns V1 to V20 fill vel1 to vel20. When nothing is found, every size
    // becomes an empty string, which naEkranTab2 treats as a slot to hide.
    vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
    vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
    vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
    vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
    vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
    vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
    vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
    vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
    vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
    vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";
    vel11 = spoljnaPronadjena ? rs.getStringAtCol("V11") : "";
    vel12 = spoljnaPronadjena ? rs.getStringAtCol("V12") : "";
    vel13 = spoljnaPronadjena ? rs.getStringAtCol("V13") : "";
    vel14 = spoljnaPronadjena ? rs.getStringAtCol("V14") : "";
    vel15 = spoljnaPronadjena ? rs.getStringAtCol("V15") : "";
    vel16 = spoljnaPronadjena ? rs.getStringAtCol("V16") : "";
    vel17 = spoljnaPronadjena ? rs.getStringAtCol("V17") : "";
    vel18 = spoljnaPronadjena ? rs.getStringAtCol("V18") : "";
    vel19 = spoljnaPronadjena ? rs.getStringAtCol("V19") : "";
    vel20 = spoljnaPronadjena ? rs.getStringAtCol("V20") : "";
    
    // Returned so the caller can pass it on to naEkranTab2, which blanks all labels and stock
    // fields when it is false.
    return spoljnaPronadjena;
  }
  
  /**
   * Metoda za citanje zaliha iz tabele.
   * 
   * @param spoljnaPronadjena da li je red pronadjen
   * @param rs procitani red sa ulazima, izlazima i rezervacijama
   */
  public void zaliheZaCitanjeTab2( boolean spoljnaPronadjena, CursorTableModel rs ) {
    
    // Zalihe
    v1_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL1") - 
                rs.getDoubleAtCol("KOLIZ1") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    // Each stock value is that slot's inbound column minus its outbound column minus the single
    // KOLREZ column, rounded to three places. For example, KOLUL3 = 10, KOLIZ3 = 4 and KOLREZ = 1
    // give v3_zal = 5.0. The same KOLREZ amount is subtracted in all twenty slots, and a negative
    // result is kept as it is.
    v2_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL2") - 
                rs.getDoubleAtCol("KOLIZ2") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v3_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL3") - 
                    rs.getDoubleAtCol("KOLIZ3") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v4_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL4") - 
                    rs.getDoubleAtCol("KOLIZ4") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v5_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL5") - 
                    rs.getDoubleAtCol("KOLIZ5") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v6_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL6") - 
                    rs.getDoubleAtCol("KOLIZ6") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v7_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL7") - 
                    rs.getDoubleAtCol("KOLIZ7") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v8_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL8") - 
                    rs.getDoubleAtCol("KOLIZ8") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v9_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL9") - 
                    rs.getDoubleAtCol("KOLIZ9") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v10_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL10") - 
                    rs.getDoubleAtCol("KOLIZ10") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    // With spoljnaPronadjena false, rs is never touched and every stock value becomes 0.
    // naEkranTab2 then shows blanks rather than these zeros when it receives the same false flag.
    v11_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL11") - 
                    rs.getDoubleAtCol("KOLIZ11") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v12_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL12") - 
                    rs.getDoubleAtCol("KOLIZ12") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v13_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL13") - 
                    rs.getDoubleAtCol("KOLIZ13") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v14_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL14") - 
                    rs.getDoubleAtCol("KOLIZ14") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v15_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL15") - 
                    rs.getDoubleAtCol("KOLIZ15") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v16_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL16") - 
                    rs.getDoubleAtCol("KOLIZ16") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v17_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL17") - 
                    rs.getDoubleAtCol("KOLIZ17") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v18_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL18") - 
                    rs.getDoubleAtCol("KOLIZ18") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v19_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL19") - 
                    rs.getDoubleAtCol("KOLIZ19") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    v20_zal = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL20") - 
                    rs.getDoubleAtCol("KOLIZ20") - rs.getDoubleAtCol("KOLREZ"), 3 ) : 0;
    
  }

  /**
   * Metoda za prikaz stavke na ekranu.
   *
   */
  public void naEkranStavku( boolean stavkaPronadjena ) {
    
    // Prikaz kolicina
    txtKol1.setText(stavkaPronadjena ? kol1 + "" : "");
    // Quantities are shown with Java's default double-to-string conversion, so 3 appears as 3.0,
    // and values of ten million or more appear in exponent form. When no item was found, every
    // field is cleared instead.
    txtKol2.setText(stavkaPronadjena ? kol2 + "" : "");
    txtKol3.setText(stavkaPronadjena ? kol3 + "" : "");
    txtKol4.setText(stavkaPronadjena ? kol4 + "" : "");
    txtKol5.setText(stavkaPronadjena ? kol5 + "" : "");
    txtKol6.setText(stavkaPronadjena ? kol6 + "" : "");
    txtKol7.setText(stavkaPronadjena ? kol7 + "" : "");
    txtKol8.setText(stavkaPronadjena ? kol8 + "" : "");
    txtKol9.setText(stavkaPronadjena ? kol9 + "" : "");
    txtKol10.setText(stavkaPronadjena ? kol10 + "" : "");

    // Text is set even for fields that naEkranTab2 has hidden, and saEkrana later reads hidden
    // fields as well.
    txtKol11.setText(stavkaPronadjena ? kol11 + "" : "");
    txtKol12.setText(stavkaPronadjena ? kol12 + "" : "");
    txtKol13.setText(stavkaPronadjena ? kol13 + "" : "");
    txtKol14.setText(stavkaPronadjena ? kol14 + "" : "");
    txtKol15.setText(stavkaPronadjena ? kol15 + "" : "");
    txtKol16.setText(stavkaPronadjena ? kol16 + "" : "");
    txtKol17.setText(stavkaPronadjena ? kol17 + "" : "");
    txtKol18.setText(stavkaPronadjena ? kol18 + "" : "");
    txtKol19.setText(stavkaPronadjena ? kol19 + "" : "");
    txtKol20.setText(stavkaPronadjena ? kol20 + "" : "");
    
  }

  /**
   * Metoda za prikazivanje velicina i zaliha na ekranu.
   */
  public void naEkranTab2( boolean spoljnaPronadjena ) {

    // Ubaci sve velicine u listu
    ArrayList<String> listVelicina = new ArrayList<>();

    // Sizes are gathered in slot order so that the loops below can index them alongside
    // listTxtVelicina, listTxtKolicina and listTxtZaliha with the same i.
    listVelicina.add(vel1);
    listVelicina.add(vel2);
    listVelicina.add(vel3);
    listVelicina.add(vel4);
    listVelicina.add(vel5);
    listVelicina.add(vel6);
    listVelicina.add(vel7);
    listVelicina.add(vel8);
    listVelicina.add(vel9);
    listVelicina.add(vel10);
    listVelicina.add(vel11);
    listVelicina.add(vel12);
    listVelicina.add(vel13);
    listVelicina.add(vel14);
    listVelicina.add(vel15);
    listVelicina.add(vel16);
    listVelicina.add(vel17);
    listVelicina.add(vel18);
    listVelicina.add(vel19);
    listVelicina.add(vel20);

    // Ukoliko je pronadjen red velicina, vrednosti iz liste
    // se prikazuju na ekranu
    for (int i = 0; i < 20; i++) {
      // The bound 20 matches the length of every list. When spoljnaPronadjena is false, every
      // label is blanked even if the vel fields still hold text from an earlier read.
      listTxtVelicina.get(i).setText(spoljnaPronadjena ? listVelicina.get(i) : "");
    }
    
    // Prikaz zaliha
    txtV1_Zal.setText(spoljnaPronadjena ? v1_zal + "" : "");
    // Stock is shown with the default double-to-string conversion, for example 5.0, and blanked
    // when no size row was found.
    txtV2_Zal.setText(spoljnaPronadjena ? v2_zal + "" : "");
    txtV3_Zal.setText(spoljnaPronadjena ? v3_zal + "" : "");
    txtV4_Zal.setText(spoljnaPronadjena ? v4_zal + "" : "");
    txtV5_Zal.setText(spoljnaPronadjena ? v5_zal + "" : "");
    txtV6_Zal.setText(spoljnaPronadjena ? v6_zal + "" : "");
    txtV7_Zal.setText(spoljnaPronadjena ? v7_zal + "" : "");
    txtV8_Zal.setText(spoljnaPronadjena ? v8_zal + "" : "");
    txtV9_Zal.setText(spoljnaPronadjena ? v9_zal + "" : "");
    txtV10_Zal.setText(spoljnaPronadjena ? v10_zal + "" : "");
    txtV11_Zal.setText(spoljnaPronadjena ? v11_zal + "" : "");
    txtV12_Zal.setText(spoljnaPronadjena ? v12_zal + "" : "");
    txtV13_Zal.setText(spoljnaPronadjena ? v13_zal + "" : "");
    txtV14_Zal.setText(spoljnaPronadjena ? v14_zal + "" : "");
    txtV15_Zal.setText(spoljnaPronadjena ? v15_zal + "" : "");
    txtV16_Zal.setText(spoljnaPronadjena ? v16_zal + "" : "");
    txtV17_Zal.setText(spoljnaPronadjena ? v17_zal + "" : "");
    txtV18_Zal.setText(spoljnaPronadjena ? v18_zal + "" : "");
    txtV19_Zal.setText(spoljnaPronadjena ? v19_zal + "" : "");
    txtV20_Zal.setText(spoljnaPronadjena ? v20_zal + "" : "");

    // Pocinju da se uslovno sklanjaju textboxovi
    for (int i = 0; i < listTxtVelicina.size(); i++) {

      // Visibility is decided from the vel values themselves, not from spoljnaPronadjena. For
      // example, sizes 38, 40 and then empty strings leave only slots 1 and 2 visible. A null vel
      // value would throw a NullPointerException at length(). zaLostFocusTraversal relies on the
      // visibility flags set here to find the last shown quantity.
      if ( listVelicina.get(i).length() == 0 ) {// Ako je velicina prazna string

        // Sakrivaj velicinu i kolicinu
        listTxtVelicina.get(i).setVisible(false);
        // The label and quantity of a slot are hidden together, but their text is not cleared.
        listTxtKolicina.get(i).setVisible(false);

        // Stock fields are toggled only for the three form types whose layout contains the stock
        // row. For other types they are left untouched.
        if ( FormIdentifikator.KASA == tipForma ||
             FormIdentifikator.IZLAZ == tipForma || FormIdentifikator.ULAZ == tipForma ) {

          // Sakrivaj i zalihe
          listTxtZaliha.get(i).setVisible(false);
          
        }

      } else {
        
        // Prikazuj velicine i komlicine
        listTxtVelicina.get(i).setVisible(true);
        // Showing a slot is set explicitly, because a slot hidden by an earlier call stays hidden
        // until it is made visible again.
        listTxtKolicina.get(i).setVisible(true);

        if ( FormIdentifikator.KASA == tipForma ||
             FormIdentifikator.IZLAZ == tipForma || FormIdentifikator.ULAZ == tipForma) {

          // Prikazuj i zalihe
          listTxtZaliha.get(i).setVisible(true);
          
        }

      }

    }
    
  }
  
  /**
   * Metoda koja kontrolise postavljanje fokusa unutar form metode.
   */
  public void zaLostFocusFocusable() {
    
    // Postavljanje unosnih polja na fokusabilna
    if ( tipForma == FormIdentifikator.KASA ) {
      // txtKol1 is made focusable only for KASA. For other types its focusability is left as it
      // was before the final focus call targets it.
      txtKol1.setFocusable( true );
    }
    // Quantity fields 2 to 20 are made focusable for every form type, including fields that
    // naEkranTab2 has hidden.
    txtKol2.setFocusable(true);
    txtKol3.setFocusable(true);
    txtKol4.setFocusable(true);
    txtKol5.setFocusable(true);
    txtKol6.setFocusable(true);
    txtKol7.setFocusable(true);
    txtKol8.setFocusable(true);
    txtKol9.setFocusable(true);
    txtKol10.setFocusable(true);
    txtKol11.setFocusable(true);
    txtKol12.setFocusable(true);
    txtKol13.setFocusable(true);
    txtKol14.setFocusable(true);
    txtKol15.setFocusable(true);
    txtKol16.setFocusable(true);
    txtKol17.setFocusable(true);
    txtKol18.setFocusable(true);
    txtKol19.setFocusable(true);
    txtKol20.setFocusable(true);
    if ( tipForma == FormIdentifikator.ULAZ || tipForma == FormIdentifikator.IZLAZ ) {
      // For ULAZ and IZLAZ, only size labels 2 to 9 and 12 to 19 are made focusable. Labels 1, 10,
      // 11 and 20 keep their current setting.
      txtVel2.setFocusable(true);
      txtVel3.setFocusable(true);
      txtVel4.setFocusable(true);
      txtVel5.setFocusable(true);
      txtVel6.setFocusable(true);
      txtVel7.setFocusable(true);
      txtVel8.setFocusable(true);
      txtVel9.setFocusable(true);

      txtVel12.setFocusable(true);
      txtVel13.setFocusable(true);
      txtVel14.setFocusable(true);
      txtVel15.setFocusable(true);
      txtVel16.setFocusable(true);
      txtVel17.setFocusable(true);
      txtVel18.setFocusable(true);
      txtVel19.setFocusable(true);
    }      
    
    // Focus is requested only after the focusability changes above, since Swing does not give
    // focus to a component that is not focusable.
    SwingUtil.setFocusTo( txtKol1, true ); // Postavlja se fokus na prvu kolicinu
    
  }
  
  /**
   * Metoda koja proverava da li je kontrola jedno od polja za unos kolicine.
   * 
   * @param aControl kontrola koja se proverava
   * @return true ako je kontrola polje za kolicinu
   */
  public boolean unosIspravanDo( Component aControl ) {
    
    // ArrayList.contains uses equals, and Swing components compare by identity, so only these
    // exact twenty fields match. A null argument returns false.
    if ( listTxtKolicina.contains( aControl ) ) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Logika koja nakon izlaska sa kolicine usmerava focus.
   * 
   * @param aControl kontrola koja gubi fokus
   * @param aNextControl kontrola koja dobija fokus
   * @param txtKol polje na koje se vraca fokus
   * @param txtRadiFokusa polje ispred prve kolicine na kasi
   * @param frame forma za unos
   * @return true ako je fokus preusmeren
   */
  public boolean zaLostFocusTraversal( Component aControl, Component aNextControl, JTextField txtKol,
                                       JTextField txtRadiFokusa, UnosFrame frame ) {
    
    // Usmeravanje focusa
    if ( aControl == txtKol20 ) {

      // Each branch applies one rule to a quantity field that is losing focus. If focus is not
      // moving back to the previous slot and every later quantity field is hidden, this is the
      // last visible field, so focus goes to txtKol and frame.unosIspravanDo is called with it.
      // Slot 20 has no later fields, so only the direction is checked. For example, with sizes in
      // slots 1 to 5, leaving txtKol5 toward anything but txtKol4 redirects focus, while leaving
      // txtKol3 finds txtKol4 visible and returns false.
      if ( aNextControl != txtKol19 ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        // This calls the frame's own unosIspravanDo, not the one in this class, and it runs after
        // focus is requested on txtKol.
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol19) {

      // isVisible reports the flags set by naEkranTab2, so naEkranTab2 must have run for the
      // current item before this check picks the correct last field.
      if ( aNextControl != txtKol18 && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol18) {

      if ( aNextControl != txtKol17 
            && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol17) {

      if ( aNextControl != txtKol16 
            && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol16) {

      if ( aNextControl != txtKol15 && !txtKol17.isVisible() 
            && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol15) {

      if ( aNextControl != txtKol14 && !txtKol16.isVisible() && !txtKol17.isVisible() 
            && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol14) {

      if ( aNextControl != txtKol13 && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible()
                && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol13) {

      if ( aNextControl != txtKol12 && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible()
                && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol12) {

      if (aNextControl != txtKol11 && !txtKol13.isVisible() && !txtKol14.isVisible() && 
           !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
           !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol11) {

      if (aNextControl != txtKol10 && !txtKol12.isVisible() && !txtKol13.isVisible() 
            && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() 
              && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol10) {

      // Each lower slot adds one more hidden check, so every field from the next slot through
      // txtKol20 has to be hidden for the redirect to happen.
      if (aNextControl != txtKol9 && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible()
                && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible()
                && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol9) {

      if (aNextControl != txtKol8 && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible()
                && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible()
                && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }

    } else if (aControl == txtKol8) {

      if ( aNextControl != txtKol7 && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible()
               && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible()
               && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible()
               && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if (aControl == txtKol7) {

      if ( aNextControl != txtKol6 && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()
              && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible()
              && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible()
              && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if (aControl == txtKol6) {

      if ( aNextControl != txtKol5 && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible()
               && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible()
               && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible()
               && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if (aControl == txtKol5) {

      if ( aNextControl != txtKol4 && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible()
                  && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible()
                  && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible()
                  && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if (aControl == txtKol4) {

      if ( aNextControl != txtKol3 && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible()
                   && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible()
                   && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible()
                   && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible()
                   && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if (aControl == txtKol3) {

      if ( aNextControl != txtKol2 && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible()
                    && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()
                    && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible()
                    && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible()
                    && !txtKol19.isVisible() && !txtKol20.isVisible() ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        frame.unosIspravanDo(txtKol);
        return true;
      }
      
    } else if ( ( tipForma == FormIdentifikator.KASA || tipForma == FormIdentifikator.ULAZ || tipForma == FormIdentifikator.IZLAZ ) && 
                 ( aControl == txtKol2 && aNextControl != txtKol1 && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible()
                    && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible()
                    && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible()
                    && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible()
                    && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        // The txtKol2 rule applies only on KASA, ULAZ and IZLAZ forms. On any other type, leaving
        // txtKol2 fails the remaining branches as well and ends in the final else with false.
        frame.unosIspravanDo(txtKol);
        return true;
      
    } else if ( tipForma == FormIdentifikator.KASA && (aControl == txtKol1 && aNextControl != txtRadiFokusa 
                    && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible()
                    && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible()
                    && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible()
                    && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible()
                    && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        // On KASA, a backward move out of txtKol1 is recognised by aNextControl being
        // txtRadiFokusa, since no earlier quantity slot exists.
        frame.unosIspravanDo(txtKol);
        return true;
      
    } else if ( ( tipForma == FormIdentifikator.ULAZ || tipForma == FormIdentifikator.IZLAZ )  
                    && (aControl == txtKol1 && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible()
                    && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible()
                    && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible()
                    && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible()
                    && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible() ) ) {

        // Vraca fokus na prvu sledecu za unos
        SwingUtil.setFocusTo(txtKol, true);
        // On ULAZ and IZLAZ, leaving txtKol1 redirects whenever slots 2 to 20 are hidden, whatever
        // the next component is, so even a backward move is redirected.
        frame.unosIspravanDo(txtKol);
        return true;
      
    } else {
      // Any other component, including ones that are not quantity fields, gets false and focus is
      // not changed here.
      return false;
    }
    
    // Reached when a branch for slots 3 to 20 matched aControl but its inner condition failed, for
    // example when leaving txtKol19 back toward txtKol18.
    return false;
  }
  
  
  /**
   * Metoda koja slaze sve redove velicina i kolicina u panel.
   * 
   * @param content panel u koji se dodaju redovi
   */
  public void redoviZaLayout( JPanel content ) {
    
    // Prvi red 
    JPanel redVelicina = UnosFrame.createFlowPane();
    
    // Postavljanje listi velicina u panele
    for ( JTextField tf : listTxtVelicina ) {
      // Sizes form the first row and quantities the second, both in slot order, so slot i sits at
      // the same position in each row. UnosFrame.createFlowPane supplies each row panel.
      redVelicina.add(tf);
    }
    
    // Dodavanje reda velicina
    content.add(redVelicina);
    
    // Drugi red 
    JPanel redKolicina = UnosFrame.createFlowPane();
    
    // Postavljanje listi kolicina u panele
    for ( JTextField tf : listTxtKolicina ) {
      // All twenty quantity fields are added, including ones that naEkranTab2 later hides.
      redKolicina.add(tf);
    }
    
    // Dodavanje reda kolicina
    content.add(redKolicina);
    
    // Treci red zaliha (samo kod nekih form)
    if ( tipForma == FormIdentifikator.KASA || tipForma == FormIdentifikator.IZLAZ 
            || tipForma == FormIdentifikator.ULAZ ) {
      
      // The stock row is added only for KASA, IZLAZ and ULAZ, the same types for which naEkranTab2
      // toggles stock visibility. For other types the stock fields exist but are never placed in
      // any panel.
      JPanel redZaliha = UnosFrame.createFlowPane();
    
      // Postavljanje listi zaliha u panele
      for ( JTextField tf : listTxtZaliha ) {
        redZaliha.add(tf);
      }

      // Dodavanje reda zaliha
      content.add(redZaliha);
      
    }
    
    
  }

}
