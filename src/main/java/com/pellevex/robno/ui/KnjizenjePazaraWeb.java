/*
 * Turns the daily rows of web_hermes.pazar for one warehouse and period into posting lines, and
 * opens them in a preview form. The north panel takes a warehouse code and two dates. A lookup
 * fills the warehouse name next to the code. saEkrana copies the inputs into fields, and
 * unosIspravanDo checks them in screen order. printPressed reads the warehouse ID and one
 * configuration row from veza. For each daily row it appends fixed groups of lines to an in-memory
 * CursorTableModel, whose column list depends on the ICM option and Opcije.verzija. It then
 * renumbers RBR per NALOG after the highest RED already stored in nal, and opens
 * PrikazZaKnjizenjeNovi, or reports that nothing was found.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Only the north and south layout hooks add anything: input rows above and one action button
 * below. All data work happens in printPressed, which reads the fields that saEkrana fills.
 */
public class KnjizenjePazaraWeb extends IzvjestajFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Warehouse code entry. saEkrana parses it into sifras, and its focus listener fills
     * txtSifrasNatpis, which validation treats as proof that the code was found.
     */
    private JTextField txtSifras;
    /**
     * Read-only warehouse name, filled by NazivPoKljucuListener. While it is empty, unosIspravanDo
     * rejects the code, so this field serves as the existence check for the typed code.
     */
    private JTextField txtSifrasNatpis;

    /**
     * Period bounds as text. Their DateDocument governs the typing, and saEkrana converts them
     * into datumOd and datumDo.
     */
    private JTextField txtDatumOd; 
    private JTextField txtDatumDo;

    JLabel lblUkupno;
    /**
     * Warehouse code from the last saEkrana call, where 0 stands for empty or unparseable input
     * and is rejected. It is the first query parameter and the base of every DOK and NALOG value.
     */
    private int sifras = 0;
    /**
     * ID of the skla row for this company and code, found in printPressed, or 0 when no row
     * matches. It fills SKLAID on every line and is appended to every PROMETID key.
     */
    private int sklaid = 0;
    /**
     * Company year, set in the constructor. It is used as the GODINA condition during renumbering
     * when Opcije.viseGodina is on, and it is passed to the preview form.
     */
    private int godina = 0;
    /**
     * Parsed lower and upper period bounds, bound to the two BETWEEN markers of the daily query in
     * that order.
     */
    private Date datumOd=null;
    private Date datumDo=null;

    /**
     * Field initializers of this class run after super(app) returns, so sifras, sklaid, godina and
     * the two dates hold their initial values from that point on. The text fields have no
     * initializer and keep what was assigned to them before. The unosIspravanDo call passes
     * txtSifras, so it returns true at its first test without reading the screen.
     */
    public KnjizenjePazaraWeb(Application app) {
        super(app);
        unosIspravanDo(txtSifras);
        // Assigned after the field initializers have run, so this is the year that printPressed
        // and the renumbering pass actually see.
        godina = Procedure.godina_preduzeca;
        setTitle("Knjiženje pazara");
        pack();
    }

    /**
     * Creates and wires the three inputs and the read-only name field. The north layout later
     * places these same instances, so they must exist before layoutComponentsNorth adds them.
     */
    protected void initComponents() {

        // The code field is right-aligned and selects all of its text on entry, so typing replaces
        // the old code.
        txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // setDocument replaces the document the factory created, so NumberDocument(3) decides what
        // can be typed. Any trimmed text that still fails to parse becomes the 0 default in
        // saEkrana.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
        // On focus change, the typed code is looked up in SKLA by SIFRA, and NAZIV is written into
        // txtSifrasNatpis, the field that validation inspects.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
       
        // Key handler from KeyListeners.browseSkla, given the code field and the application.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        // Both date fields get the same select-all factory, the same validation listener and their
        // own DateDocument. Util.strToDate parses their text later, in saEkrana.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

    }

    /**
     * The center, east, saldo and west regions are left empty. The frame shows only the north
     * inputs and the south button.
     */
    protected void layoutComponentsCenter(Container okvir) {
       
    }

    protected void layoutComponentsEast(Container okvir) {
       
    }

    protected void layoutComponentsSaldo(Container okvir) {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Refreshes sifras, datumOd and datumDo from the screen. Validation and printPressed read only
     * these fields, so a call must come before any of them is used.
     */
    public void saEkrana() {
        // Only the code text is trimmed. The 0 passed as the default is what empty or non-numeric
        // text turns into, and validation rejects it.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

        // The date text is parsed as typed. A null result counts as a missing date in
        // unosIspravanDo.
        datumOd = Util.strToDate(txtDatumOd.getText());
        datumDo = Util.strToDate(txtDatumDo.getText());
    }

    /**
     * Validates the inputs in screen order, up to the given control. A failed check shows a
     * message, moves focus back and returns false. For txtSifras it returns true before anything
     * is read. For either date field only the warehouse is checked. Any other control, such as the
     * action button, must also pass the date check.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;
        // Re-reads the screen so that the checks below use the current text, not values from an
        // earlier call.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // A non-zero code whose lookup wrote no name is rejected, with focus sent back to the code
        // field.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving a date field checks only the warehouse, so the user can move between the two
        // dates before both are filled.
        if (aControl == txtDatumOd)
            return true;
        if(aControl == txtDatumDo)
            return true;
        // Fails only when both dates are missing. With a start date and an empty end date, this
        // test passes.
        if (datumOd == null && datumDo==null) {
            SwingUtil.prikaziNeispravanUnos(this,"Datum Od,do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;

    }

    /**
     * Builds the posting lines and shows them. Conditions are added with dodajUslov before each
     * readTab and findCol read. Lines are built one value at a time in the exact order of kolone,
     * so every add sequence below must match that list position by position. Changing the column
     * list means changing every block.
     */
    public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {
        // Nothing is read or built unless every input check passes. Passing the triggering control
        // lets the check run to its end.
        if (!unosIspravanDo(aControl))
            return;
        

        // The company code and the warehouse code select the warehouse row from skla.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // result is true only when the skla read returned a row. sklaid then takes its ID, and
        // otherwise stays 0.
        boolean result =rs.isEmpty()?false:true;
        sklaid = result?rs.getIntAtCol("ID"):0;
        // The veza read is filtered by the found warehouse ID and movement type GR.
        dodajUslov("SKLAID",sklaid);
        dodajUslov("VRPROM","GR");
        // c_veza is read without a row index everywhere below. It supplies VRSTA, OPIS, ORGID and
        // the KONTID account IDs shared by every generated line.
        CursorTableModel c_veza = readTab("veza");
        // Column layout of the generated lines. The base list has 24 columns. ICM inserts
        // KOMPENZACIJA as the eleventh column. Verzija B or S adds PDV_DOD, and S also adds
        // OSNOVICA and TIP_ULAZA, so the widest layout has 28 columns.
        Vector<String> kolone = new Vector<>();
        kolone.add("SKLAID");
        kolone.add("TROSAK");
        kolone.add("VRPROM");
        kolone.add("DOK");
        kolone.add("PRSID");
        kolone.add("NALOG");
        kolone.add("RBR");
        kolone.add("VRSTA");
        kolone.add("DATUM");
        kolone.add("SIFRAK");
        // KOMPENZACIJA sits at index 10, right after SIFRAK. The line-building code puts its value
        // there with red.add(10, 0) once the rest of the line is built.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kolone.add("KOMPENZACIJA");
        }
        kolone.add("ORGID");
        kolone.add("RJID");
        kolone.add("MJESTOTROSKAID");
        kolone.add("OPIS");
        kolone.add("KONTO");
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        kolone.add("VALUTA");
        kolone.add("RACUN");
        kolone.add("DATUM_RACUNA");
        kolone.add("DATN");
        kolone.add("KONTID");
        kolone.add("KOMTID");
        kolone.add("PROMETID");
        // PDV_DOD belongs to both B and S. Only S gets the two extra columns, which the lines fill
        // with zeros at their end.
        if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
            kolone.add("PDV_DOD");
        if(Opcije.verzija.equalsIgnoreCase("S")){
            kolone.add("OSNOVICA");
            kolone.add("TIP_ULAZA");
        }   
        // Starts empty with the chosen columns. Lines are appended with addRow in the order they
        // are built, and renumbering later walks them in that order.
        CursorTableModel knjizenje = new CursorTableModel(kolone,new Integer[]{11});
        // The order must match the three markers in the query: warehouse code first, then the
        // lower date, then the upper date.
        ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
        parametriZaUpitnike.add(sifras);
        parametriZaUpitnike.add(datumOd);
        parametriZaUpitnike.add(datumDo);
        
        // BETWEEN includes both end dates. Ordering by DATUM and then BR_DNEV_IZVJ yields the rows
        // day by day. Because NALOG depends only on the month, lines of one NALOG come out next to
        // each other for the renumbering pass.
        String sql = "SELECT *  FROM web_hermes.pazar  WHERE SKLADISTE =?  AND DATUM BETWEEN ? AND ? ORDER by DATUM,BR_DNEV_IZVJ ";
        
        // One row per daily report in the period. The columns ukupno, pdv10, pdv20, gotovina, cek,
        // kartica and their ispr counterparts drive every amount below.
        CursorTableModel pom_total = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);
        
        // Provisional line counter. It keeps running across all daily rows, and the renumbering
        // pass after the loop overwrites its values.
        int rbrw = 0;
        // With no daily rows the loop is skipped, knjizenje stays empty and the no-documents
        // message is shown at the end.
        if(!pom_total.isEmpty()){
            // Each daily row is expanded on its own. Ten amount columns are each tested for a
            // non-zero value. Each pdv column adds a group of five lines and each other column
            // adds one line, so one day can yield up to 26 lines.
            for(int j=0;j<pom_total.getRowCount();j++){
              // pdv20 group: five lines on KONTID3, KONTID1, KONTID4, KONTID9 and KONTID10,
              // derived from ukupno, pdv10 and pdv20. The whole group is skipped when pdv20 is
              // zero, even if ukupno is not.
              if(pom_total.getDoubleAtCol(j,"pdv20") != 0){
                  rbrw = rbrw+1;
                  Vector<Object> red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  // DOK and NALOG both equal sifras times 100 plus the month. Date.getMonth counts
                  // from zero, so adding 1 gives 1 to 12. For code 12 and a date in March,
                  // getMonth returns 2 and the value is 1203.
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  // Provisional RBR, replaced in the renumbering pass.
                  red.add(rbrw); // RBR
                  // VRSTA comes from the veza row, so all lines share one VRSTA. Renumbering may
                  // filter nal by it.
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  // These four slots follow DATUM: SIFRAK, ORGID, RJID and MJESTOTROSKAID. VAT
                  // lines leave all four at 0.
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  // OPIS is the veza text followed by this row's br_dnev_izvj.
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // The account code is read from kont by the configured ID. The same ID is
                  // written into KONTID further down, so KONTO and KONTID name one account.
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID3");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  // This remainder is posted in POTRAZ of KONTID3, so DUGUJE gets 0.
                  red.add(0); // DUGUJE
                  
                  // The total less eleven times pdv10 and less pdv20. With ukupno 1000, pdv10 20
                  // and pdv20 100, the result is 1000 - 220 - 100 = 680.
                  double ostalo = pom_total.getDoubleAtCol(j,"ukupno")-(pom_total.getDoubleAtCol(j,"pdv10")*11.00)-pom_total.getDoubleAtCol(j,"pdv20");
                  red.add(ostalo); // POTRAZUJE
                  // Inserting at index 10 shifts every later value one place to the right. The 0
                  // lands in KOMPENZACIJA after SIFRAK, and the values added so far from ORGID
                  // onward move to their ICM positions. Values added after this line fall in place
                  // at the end.
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  // VALUTA repeats DATUM of the daily row.
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  // RACUN is DI- followed by the daily report number, so all lines from one daily
                  // row share it.
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // DATUM_RACUNA and DATN are 0. After KONTID comes KOMTID, also 0.
                  red.add(0);
                  red.add(0);
                  // KONTID stores the same veza ID that selected KONTO above.
                  red.add(c_veza.getIntAtCol("KONTID3"));
                  red.add(0);
                  // PROMETID key, built in three parts. First the DOK number as text, padded on
                  // the left with 7 to five characters and cut to five. Then the day of month,
                  // padded with 0 to three and cut to three. Then sklaid. For code 12 on 5 March
                  // with sklaid 40, the texts fed to padding are 1203 and 5, and 40 is appended.
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  // Last shared value before the S extras: X for verzija B, otherwise 3.2 in the
                  // sales groups. The storno groups write 3.6 here instead.
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  // Version S lines end with zeros for OSNOVICA and TIP_ULAZA.
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  // Advanced after each line, so the next line of the group takes the next number.
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // Second pdv20 line, on KONTID1.
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID1");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // The total less eleven times pdv10 only. With the values above, 1000 - 220 =
                  // 780.
                  red.add(pom_total.getDoubleAtCol(j,"ukupno")-(pom_total.getDoubleAtCol(j,"pdv10")*11.00));  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                                 
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID1"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // Third line, on KONTID4.
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID4");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  
                  // Same expression as ostalo, recomputed from the row: 680 with the example
                  // values. Here the ICM insert falls between DUGUJE and POTRAZ, which still lands
                  // it right, because index 10 lies before both.
                  red.add(pom_total.getDoubleAtCol(j,"ukupno")-(pom_total.getDoubleAtCol(j,"pdv10")*11.00)-pom_total.getDoubleAtCol(j,"pdv20"));  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE                                   
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID4"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // KONTID9 receives pdv20 in DUGUJE: 100 in the example.
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID9");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"pdv20"));  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID9"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // KONTID10 receives the same pdv20 in POTRAZ, so this line and the previous one
                  // carry equal amounts on opposite columns.
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID10");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  red.add(pom_total.getDoubleAtCol(j,"pdv20"));  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID10"));
                  red.add(0);   
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                        red.add("X");
                    }else{
                        red.add("3.2");
                    }
                    if(Opcije.verzija.equalsIgnoreCase("S")){
                         red.add(0);
                         red.add(0);      
                    }
                  knjizenje.addRow(red);
              }
              // pdv10 group: five lines on KONTID3, KONTID1, KONTID4, KONTID9 and KONTID8,
              // depending only on pdv10. With pdv10 20 the amounts are 200, 220, 200, 20 and 20.
              if(pom_total.getDoubleAtCol(j,"pdv10") != 0){
                  // The pdv20 group leaves rbrw at its last used number, so incrementing first
                  // keeps RBR rising without a gap or repeat.
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // Declared again because the query and priSelectData of the pdv20 group were
                  // local to that if body.
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID3");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // Ten times pdv10 in POTRAZ of KONTID3.
                  red.add(pom_total.getDoubleAtCol(j,"pdv10")*10); // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID3")); 
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID1");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // pdv10 times 10 plus pdv10 equals eleven times pdv10, the same amount the pdv20
                  // group subtracts from ukupno.
                  red.add(pom_total.getDoubleAtCol(j,"pdv10")*10 + pom_total.getDoubleAtCol(j,"pdv10"));  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID1"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;
                  red = new Vector<Object>();
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID4");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  
                  // KONTID4 gets ten times pdv10 in DUGUJE, matching this group's KONTID3 amount.
                  red.add(pom_total.getDoubleAtCol(j,"pdv10")*10);  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID4"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID9");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  // KONTID9 gets pdv10 itself in DUGUJE, and the KONTID8 line below carries the
                  // same amount in POTRAZ.
                  red.add(pom_total.getDoubleAtCol(j,"pdv10"));  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID9"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras * 100 + pom_total.getDateAtCol(j, "DATUM").getMonth() + 1 + "",5,"7").substring(0,5) + TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM")) + "", 3, "0").substring(0, 3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  // KONTID8 is used only by the pdv10 groups. At this position the pdv20 groups
                  // use KONTID10.
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID8");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  red.add(pom_total.getDoubleAtCol(j,"pdv10"));  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID8"));
                  red.add(0);   
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              // gotovina: one line on KONTID5 with the amount in DUGUJE. Unlike the pdv lines, the
              // ORGID slot receives the veza ORGID.
              if(pom_total.getDoubleAtCol(j,"gotovina") != 0){
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();        
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  // ORGID from the veza row. The two zeros after it are RJID and MJESTOTROSKAID.
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID5");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  // gotovina as stored goes into DUGUJE. The 0 after the ICM insert fills POTRAZ.
                  red.add(pom_total.getDoubleAtCol(j,"gotovina"));
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);

                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID5"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              // cek: same shape as the gotovina line, on KONTID6.
              if(pom_total.getDoubleAtCol(j,"cek") != 0){
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();  
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID6");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"cek"));
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);

                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID6"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              // kartica: same shape again, on KONTID7.
              if(pom_total.getDoubleAtCol(j,"kartica") != 0){
                  rbrw++;

                  Vector<Object> red = new Vector<Object>();
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID7");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"kartica"));
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);

                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID7"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras * 100 + pom_total.getDateAtCol(j, "DATUM").getMonth() + 1 + "",5,"7").substring(0,5) + TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM")) + "", 3, "0").substring(0, 3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.2");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              

              //STORNO
              if(pom_total.getDoubleAtCol(j,"pdv20ispr") != 0){
                  // Storno groups mirror the sales groups on the same accounts and columns. They
                  // take the ispr columns with the sign reversed, and they write 3.6 where the
                  // sales groups write 3.2.
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID3");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // The sales remainder formula applied to the ispr columns and negated:
                  // -ukupnoispr + 11 × pdv10ispr + pdv20ispr. With ukupnoispr -500, pdv10ispr -10
                  // and pdv20ispr -50, the result is 500 - 110 - 50 = 340.
                  double ostaliispr = pom_total.getDoubleAtCol(j,"ukupnoispr")*-1.00-(pom_total.getDoubleAtCol(j,"pdv10ispr")*-11.00)+pom_total.getDoubleAtCol(j,"pdv20ispr"); 
                  red.add(ostaliispr); // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID3"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID1");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // -ukupnoispr + 11 × pdv10ispr, which gives 390 with the example values.
                  red.add(pom_total.getDoubleAtCol(j,"ukupnoispr")*-1.00-(pom_total.getDoubleAtCol(j,"pdv10ispr")*-11.00));  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                                 
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID1"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID4");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  
                  // The same 340 as the first storno line, now in DUGUJE of KONTID4.
                  red.add(pom_total.getDoubleAtCol(j,"ukupnoispr")*-1.00-(pom_total.getDoubleAtCol(j,"pdv10ispr")*-11.00)+pom_total.getDoubleAtCol(j,"pdv20ispr"));  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE                                   
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID4"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID9");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  // Multiplying by -1 turns a pdv20ispr of -50 into 50. The KONTID10 line below
                  // puts the same 50 in POTRAZ.
                  red.add(pom_total.getDoubleAtCol(j,"pdv20ispr")*-1.00);// DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);  // POTRAZUJE    
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID9"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID10");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  red.add(pom_total.getDoubleAtCol(j,"pdv20ispr")*-1.00);  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID10"));
                  red.add(0);   
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                        red.add("X");
                    }else{
                        red.add("3.6");
                    }
                    if(Opcije.verzija.equalsIgnoreCase("S")){
                         red.add(0);
                         red.add(0);      
                    }
                  knjizenje.addRow(red);
              }
              if(pom_total.getDoubleAtCol(j,"pdv10ispr") != 0){
                  // pdv10ispr group, on the same five accounts as the pdv10 group. With pdv10ispr
                  // -10 the amounts are 100, 110, 100, 10 and 10.
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID3");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  // The factors -10 here, -11 for KONTID1 and -1 for KONTID9 and KONTID8 keep the
                  // pdv10 group's ratios, with the sign reversed.
                  red.add(pom_total.getDoubleAtCol(j,"pdv10ispr")*-10); // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID3")); 
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID1");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE
                  
                  red.add(pom_total.getDoubleAtCol(j,"pdv10ispr")*-11);  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID1"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;
                  red = new Vector<Object>();
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID4");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  
                  red.add(pom_total.getDoubleAtCol(j,"pdv10ispr")*-10);  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);// POTRAZUJE
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID4"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;            
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID9");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"pdv10ispr")*-1);// DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);  // POTRAZUJE
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID9"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
                  rbrw++;           
                  red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID8");
                  priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(0); // DUGUJE                        
                  red.add(pom_total.getDoubleAtCol(j,"pdv10ispr")*-1);  // POTRAZUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID8"));
                  red.add(0);   
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              if(pom_total.getDoubleAtCol(j,"gotovinaispr") != 0){
                  // The gotovinaispr, cekispr and karticaispr lines put the negated amount in
                  // DUGUJE of KONTID5, KONTID6 and KONTID7, so a stored -30 is posted as 30.
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();        
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID5");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"gotovinaispr")*-1);  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID5"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              // cekispr line, on KONTID6.
              if(pom_total.getDoubleAtCol(j,"cekispr") != 0){
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();  
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID6");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"cekispr")*-1);  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID6"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras*100+pom_total.getDateAtCol(j,"DATUM").getMonth()+1+"",5,"7").substring(0,5)+TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM"))+"",3,"0").substring(0,3)+sklaid);  //Kljuc za knjizenje
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
              // karticaispr line, on KONTID7.
              if(pom_total.getDoubleAtCol(j,"karticaispr") != 0){
                  rbrw++;
                  Vector<Object> red = new Vector<Object>();            
                  red.add(sklaid);
                  red.add(0);
                  red.add("GR");
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(0);
                  red.add(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1);
                  red.add(rbrw); // RBR
                  red.add(c_veza.getIntAtCol("VRSTA"));
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add(0);
                  red.add(c_veza.getIntAtCol("ORGID"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getStringAtCol("OPIS") + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  String query = "SELECT KONTO FROM kont WHERE ID = " + c_veza.getIntAtCol("KONTID7");
                  CursorTableModel priSelectData = DataCollector.vratiKursorZa(query, null);
                  red.add(priSelectData.getStringAtCol("KONTO"));
                  red.add(pom_total.getDoubleAtCol(j,"karticaispr")*-1);  // DUGUJE
                  if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); // KOMPENZACIJA
                  red.add(0);
                  red.add(pom_total.getDateAtCol(j,"DATUM"));
                  red.add("DI-" + pom_total.getStringAtCol(j,"br_dnev_izvj"));
                  red.add(0);
                  red.add(0);
                  red.add(c_veza.getIntAtCol("KONTID7"));
                  red.add(0);
                  red.add(TextUtil.padLeft(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1 + "",5,"7").substring(0,5) + TextUtil.padLeft(Util.getDayOfMonth(pom_total.getDateAtCol(j,"DATUM")) + "", 3, "0").substring(0, 3)+sklaid);  //Kljuc za knjizenje
                  // Writes this line's DOK value to SystemOut. The row is left unchanged.
                  SystemOut.println(Integer.valueOf(sifras * 100 + pom_total.getDateAtCol(j,"DATUM").getMonth() + 1));
                  if(Opcije.verzija.equalsIgnoreCase("B")){
                      red.add("X");
                  }else{
                      red.add("3.6");
                  }
                  if(Opcije.verzija.equalsIgnoreCase("S")){
                       red.add(0);
                       red.add(0);      
                  }
                  knjizenje.addRow(red);
              }
            }
        }
        // Renumbering pass. RBR restarts for each run of lines with the same NALOG and continues
        // after the lines already stored in nal for that NALOG.
        rbrw = 0;
        // A NALOG built from a positive warehouse code is at least 101, so it never equals this 0,
        // and the first line always takes the lookup branch.
        int nalogw = 0;
        for(int i=0;i<knjizenje.getRowCount();i++){
            rbrw++;
            // The pass only compares each line with the one before. Lines of one NALOG must
            // therefore be adjacent, which the date ordering gives unless the period covers the
            // same month in two years.
            if(knjizenje.getIntAtCol(i,"NALOG") != nalogw){
               rbrw = 1;
                // nal is filtered by company under the key SIFRA, where the skla read used SIFRAP.
                // VRSTA and GODINA are added only under the fin_vk and viseGodina options.
                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                if (Opcije.fin_vk) {
                    dodajUslov("VRSTA",knjizenje.getIntAtCol(i,"VRSTA"));
                }
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                // The NALOG of the current line is the last condition. findCol then reads max(RED)
                // under the alias RED.
                dodajUslov("NALOG",knjizenje.getIntAtCol(i,"NALOG"));
                CursorTableModel ctm = findCol("nal", "max(RED)RED");
                // An empty result, or a maximum of 0, leaves this run numbered from 1.
                int rbr_max = !ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0;
                // Example: with a stored maximum of 14, the first new line of this NALOG gets RBR
                // 15, and the next lines get 16, 17 and so on.
                if (rbr_max > 0) {
                     rbrw = rbr_max + 1; 
                }
            }
            // Overwrites the provisional RBR set while the lines were built.
            knjizenje.setValueAt(rbrw, i,"RBR");
            // Remembered so that the next line can tell whether its NALOG starts a new run.
            nalogw = knjizenje.getIntAtCol(i,"NALOG");
        }

        // knjizenje is empty when the query found no rows or every tested amount was zero. In that
        // case the user is told and sent back to the warehouse field.
        if(!knjizenje.isEmpty()){
            // The preview receives the built model, the warehouse code, the company year and
            // movement type GR. The other arguments are fixed values plus txtSifras.
            PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application,knjizenje, sifras, godina, "GR", 0, 0, Util.strToDate("01.01.0001"), 0, txtSifras);
            application.showFrame(form);
        }else{
            SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
            SwingUtil.setFocusTo(txtSifras);
        }
    }

    /**
     * South region: a one-row grid holding a single button, whose action is
     * IzvStampaPodatakaAction bound to this frame with the name Knjizenje.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 0);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Knjizenje", "")));
        aContainer.add(content);
    }

    /**
     * North region: a one-column grid with two flow rows. The first holds the warehouse code and
     * name, the second the two dates.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel panelZaPolja = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 92));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelZaPolja.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 92));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("Do:", 39));
        red.add(txtDatumDo);
        panelZaPolja.add(red);
        aContainer.add(panelZaPolja);
    }
}
