/*
 * Exports data for one pump to fixed-width text files, and for the totals action also zips them
 * and sends the archive over FTP. The user enters a pump code, and unosIspravanDo looks up that
 * pump's two skla codes and its folder, shows them in read-only fields, resolves the matching skla
 * row IDs and checks the date range. printPressed picks its branch by matching aName against the
 * button labels. It first calls saEkrana to copy the screen back into the instance fields, then
 * builds SQL whose positional parameters are added in placeholder order, reads a cursor through
 * DataCollector and writes one padded line per row. The fields sifras1, sifras2, sklaid1, sklaid2,
 * lokacija and the two dates are the state that validation and export share.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides or fills in the IzvjestajFrame hooks; the east, west and onShow hooks are left empty.
 */
public class PrepisUTxt extends IzvjestajFrame {


    private static final long serialVersionUID = 1L;

    /**
     * Pump code entry, the only key field the user types into; txtPumpaNatpis beside it shows the
     * name found for the code.
     */
    private JTextField txtPumpa;
    private JTextField txtPumpaNatpis;

    /**
     * First skla code and name, read-only, set by unosIspravanDo from the pump row and the
     * matching skla row, and read back by saEkrana.
     */
    private JTextField txtSifras1;
    private JTextField txtSifras1Natpis;

    /**
     * Second skla code and name, handled the same way as the first pair.
     */
    private JTextField txtSifras2;
    private JTextField txtSifras2Natpis;

    /**
     * Date bounds as text; saEkrana turns them into datumOd and datumDo with Util.strToDate.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Read-only display of the pump's folder; saEkrana copies it into lokacija, which prefixes
     * every output path.
     */
    private JTextField txtLokacija;

     /**
      * Values taken from the screen by saEkrana; 0 or null means the field was empty or could not
      * be parsed.
      */
     private int pumpa = 0;
     private int sifras1=0;
     private int sifras2=0;
     private Date datumOd = null;
     private Date datumDo = null;


    /**
     * ID of the skla row with code sifras1 for the current company, or 0 when no row matched;
     * bound as a sklaid filter in the article, barcode, inflow and NI queries.
     */
    private int sklaid1 = 0;

    /**
     * ID of the skla row with code sifras2, resolved the same way as sklaid1.
     */
    private int sklaid2 = 0;

    /**
     * Base folder for all output; files go to its Ulazi, TXT and ZIP subfolders.
     */
    private String lokacija=" ";

    /**
     * Company year, bound to the GODINA placeholders only when Opcije.viseGodina is set.
     */
    private int godina=0;

    /**
     * FTP settings read from the company's ftp row in the totals export; they are empty strings
     * when no row exists.
     */
    private String server="";
    private String username="";
    private String password="";
    /**
     * Path of the PrInfo text file; the two lokacija fields below hold the ZIP and TXT folders
     * used by the copy and zip steps.
     */
    private String filenameTxt="";
    private String lokacijaZaKreiranjeTxt="";
    private String lokacijaZaKopiranjeTxt="";

    public PrepisUTxt(Application aApp) {

        super(aApp);
        setTitle("Prepis u tekstualni fajl");
        // godina is an int, so the year value is copied once here; a later change to
        // Procedure.godina_preduzeca does not reach an open frame.
        godina=Procedure.godina_preduzeca;

        // Sizes the frame to its laid-out components.
        pack();


    }

    protected void initComponents() {


      // Right-aligned entry that selects its text on focus; NumberDocument(3) governs what may be
      // typed.
      txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
      txtPumpa.setDocument(new NumberDocument(3));
      txtPumpa.addFocusListener(new ProveraUnosaListener(this));
      txtPumpaNatpis =SwingUtil.createReadOnlyTextField(320);
      // Wired with the PUMPA table and its SIFRA and NAZIV columns, so the name field follows the
      // typed code.
      txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa,txtPumpaNatpis,"PUMPA","SIFRA","NAZIV"));
      // Keyboard browse over the same table and columns, registered under registar.pumpe.
      txtPumpa.addKeyListener(new BrowseListener(txtPumpa,"PUMPA","SIFRA","NAZIV",application,"registar.pumpe"));

      // These fields are read-only, and the shown code sets them only from database lookups in
      // unosIspravanDo.
      txtSifras1 = SwingUtil.createReadOnlyTextField(35);
      txtSifras1Natpis =SwingUtil.createReadOnlyTextField(320);

      txtSifras2 = SwingUtil.createReadOnlyTextField(35);
      txtSifras2Natpis =SwingUtil.createReadOnlyTextField(320);

      txtLokacija = SwingUtil.createReadOnlyTextField(320);

      // Both date fields take a DateDocument and the same ProveraUnosaListener as the pump field.
      txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
      txtDatumOd.setDocument(new DateDocument());
      txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

      txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
      txtDatumDo.setDocument(new DateDocument());
      txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }


    /**
     * Nothing is placed in the east or west areas.
     */
    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {


        // Five rows, one flow pane each: pump, first skla, second skla, location and date range.
        JPanel content = createGridPane(5, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pumpa:", 58));
        row.add(txtPumpa);
        row.add(txtPumpaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mladost1:", 58));
        row.add(txtSifras1);
        row.add(txtSifras1Natpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mladost2:", 58));
        row.add(txtSifras2);
        row.add(txtSifras2Natpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 58));
        row.add(txtLokacija);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 58));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 15));
        row.add(txtDatumDo);
        content.add(row);


        aContainer.add(content);

    }

    protected void layoutComponentsSouth(Container aContainer) {

        // Three-by-two grid for five buttons; printPressed matches the first three labels with
        // contains and the totals label with equalsIgnoreCase.
        JPanel content = createGridPane(3, 2);

        content.add(createButton(new IzvStampaPodatakaAction(this,"Prepis artikala", "")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prepis komitenata", "")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prepis ulaza", "")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Pocetno stanje", "")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos podataka - totali", "")));

        aContainer.add(content);

    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies the screen into the fields. strToIntDef gives 0 for empty or non-numeric text, and
     * the date fields go through Util.strToDate. printPressed calls it first, and unosIspravanDo
     * calls it after its pump shortcut, so both work on the current text.
     */
    @Override
    public void saEkrana() {


      pumpa=NumberUtil.strToIntDef(txtPumpa.getText().trim(),0);
      sifras1=NumberUtil.strToIntDef(txtSifras1.getText().trim(),0);
      sifras2=NumberUtil.strToIntDef(txtSifras2.getText().trim(),0);
      lokacija=txtLokacija.getText().trim();
      datumOd=Util.strToDate(txtDatumOd.getText().trim());
      datumDo=Util.strToDate(txtDatumDo.getText().trim());

    }


    /**
     * Runs the export chosen by aName. The skla IDs are looked up again from the codes on screen,
     * so the export uses the rows shown now; a code with no row gives ID 0. Each branch writes a
     * file only when its query returns rows. The article, partner and inflow branches log write
     * errors to SystemOut and carry on, while the totals branch stops and reports them.
     */
    public void printPressed(Component aControl, String aName, String aReport) {



    SystemOut.println("PREPISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS 192.168.0.222 172.17.1.254 ");

      saEkrana();

      // The dodajUslov pair sets the SIFRAP and SIFRA filters for the readTab call that follows;
      // the pair is given again before the second lookup.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras1);
      CursorTableModel rs = readTab("skla");
      boolean result=(!rs.isEmpty());

      sklaid1 = result?rs.getIntAtCol("ID"):0;

      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras2);
      rs = readTab("skla");
      result=(!rs.isEmpty());

      sklaid2 = result?rs.getIntAtCol("ID"):0;

      CursorTableModel data;
      CursorTableModel data2;
      String filename;
      String sql;
      String sql2;


          // Article export writes three files into lokacija/Ulazi: Artikli.txt, Grupe.txt and
          // Barkod.txt.
          if(aName.contains("Prepis artikala"))
          {

            ArrayList<Object> params = new ArrayList<Object>();


            // GODINA goes first because its placeholder sits in the cenovnik join, ahead of the
            // two sklaid placeholders in WHERE.
            if (Opcije.viseGodina) {
              params.add(Integer.valueOf(godina));
            }


            params.add(Integer.valueOf(sklaid1));
            params.add(Integer.valueOf(sklaid2));


            // KLASA is the grupa code, forced to 99 when null or above 99 so it fits in two
            // characters. SIFPOR defaults to 0, and PRODCENA is rounded to two decimals. The WHERE
            // test on cenovnik.sklaid drops articles with no cenovnik row for either skla.
            // Grouping by nomen.sifra keeps one row per article when it has cenovnik rows for
            // both.
            sql = new StringBuilder(
                    "select nomen.sifra,nomen.naziv,nomen.bar_kod,nomen.jm,if(COALESCE(grupa.sifra,99)>99,99,COALESCE(grupa.sifra,99))as klasa,(COALESCE(porez.sifra,0))as sifpor,(round(COALESCE(cenovnik.prodcena,0),2))prodcena  from nomen ").
                    append(" left outer join cenovnik on ").
                    append(Opcije.viseGodina ? " cenovnik.GODINA=? AND " : "").
                    append(" nomen.id=cenovnik.nomenid ").
                    append(" left outer join grupa on nomen.grupaid=grupa.id ").
                    append(" left outer join porez on nomen.porezid=porez.id ").
                    append(" where cenovnik.sklaid=? or cenovnik.sklaid=?").
                    append(" group BY nomen.sifra").toString();


            // Parameters bind to the '?' placeholders in list order.
            data = DataCollector.vratiKursorZa(sql,params);


                 // With no rows, Artikli.txt is neither created nor rewritten by this code.
                 if(data.getRowCount() > 0){
                    try{
                        String stopa="";
                        filename = new File(lokacija+"/Ulazi/Artikli.txt").getAbsolutePath();
                        PrintWriter out = TextPrinter.createPrintWriter(filename);

                           SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                           for(int i=0; i<data.getRowCount(); i++){


                            // Every article line carries the literal rate code 2.
                            stopa="2";

                            // Fixed-width record: SIFRA right-aligned in 5, BAR_KOD in 13, NAZIV
                            // in 50 with Đ, Ž, Ć, Č and Š (either case) mapped to plain letters,
                            // JM padded to at least 3, the rate digit, KLASA in 2 and the price in
                            // 8. KLASA is written only for codes above 9; lower codes get 0. The
                            // price is padded to 8 and rebuilt around index 5 with a fixed '.', so
                            // 12.5 becomes '   12.50'.
                            out.println(
                              TextUtil.padLeft(data.getStringAtCol(i, "SIFRA"), 5, " ").substring(0,5)+
                              TextUtil.padRight(data.getStringAtCol(i, "BAR_KOD"), 13, " ").substring(0,13)+
                              TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 50, " ").substring(0, 50).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s')+
                              TextUtil.padRight(data.getStringAtCol(i, "JM"), 3, " ")+
                              stopa+
                              TextUtil.padRight(data.getIntAtCol(i, "SIFRA") > 9?data.getStringAtCol(i, "KLASA"):"0", 2, " ")+
                              TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "PRODCENA"),"###,##0.00").toString(), 8, " ").substring(0, 5)+"."+
                              TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "PRODCENA"),"###,##0.00").toString(), 8, " ").substring(6, 8));

                           }

                        // Closing the writer finishes Artikli.txt before the group file is opened.
                        out.flush();
                        out.close();
                    } catch (Exception x) {
                        SystemOut.println(x);
                     }
                 }

                // This notice comes before the group and barcode files are written, and it shows
                // even when no article was found or writing failed.
                JOptionPane.showMessageDialog(this,
                "Prenos artikala je završen.",
                "Obavještenje", JOptionPane.WARNING_MESSAGE);



             //za prenos grupa

            params = new ArrayList<Object>();


            // Only grupa rows with codes below 100 for the current company; the company code is
            // joined into the SQL text, so the parameter list stays empty.
            sql = new StringBuilder(
                    "select sifra,naziv from grupa where sifra<100 and sifrap=").append(
                    Procedure.sifra_preduzeca).toString();


            data = DataCollector.vratiKursorZa(sql,params);


                 // Grupe.txt is written only when some grupa row matched.
                 if(data.getRowCount() > 0){
                    try{
                        filename = new File(lokacija+"/Ulazi/Grupe.txt").getAbsolutePath();
                        PrintWriter out = TextPrinter.createPrintWriter(filename);

                           SystemOut.println("PREPIS GRUPEEEE");
                           for(int i=0; i<data.getRowCount(); i++){


                             // 32 characters per line: SIFRA right-aligned in 2, then NAZIV in 30
                             // with accented letters mapped to plain ones.
                             out.println(
                              TextUtil.padLeft(data.getStringAtCol(i, "SIFRA"), 2, " ").substring(0,2)+
                              TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 30, " ").substring(0, 30).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s'));

                           }

                        out.flush();
                        out.close();
                    } catch (Exception x) {
                        SystemOut.println(x);
                     }
                 }


            //za prenos barkodova

            params = new ArrayList<Object>();


            // Only the two sklaid values; this query has no year or date placeholders.
            params.add(Integer.valueOf(sklaid1));
            params.add(Integer.valueOf(sklaid2));


            // One row per bar_kod of an article that has a cenovnik row for either skla, ordered
            // by article code.
            sql = "select nomen.SIFRA,B.KOD  from bar_kod as B  left outer join nomen on B.NOMENID=nomen.ID  left outer join cenovnik on nomen.id=cenovnik.nomenid  where cenovnik.sklaid=? or cenovnik.sklaid=? ORDER BY nomen.sifra";

            data = DataCollector.vratiKursorZa(sql,params);


                 if(data.getRowCount() > 0){
                    try{
                        filename = new File(lokacija+"/Ulazi/Barkod.txt").getAbsolutePath();
                        PrintWriter out = TextPrinter.createPrintWriter(filename);

                           SystemOut.println("PREPIS BAR KOD");
                           for(int i=0; i<data.getRowCount(); i++){


                             // Article code right-aligned in 5, a space, then the code from
                             // bar_kod in 13.
                             out.println(
                              TextUtil.padLeft(data.getStringAtCol(i, "SIFRA"), 5, " ").substring(0,5)+" "+
                              TextUtil.padRight(data.getStringAtCol(i, "KOD"), 13, " ").substring(0,13).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s'));

                           }

                        out.flush();
                        out.close();
                    } catch (Exception x) {
                        SystemOut.println(x);
                     }
                 }



          }

       ///za komitente
          if(aName.contains("Prepis komitenata"))
          {
            // Partner export writes Komitenti.txt into lokacija/Ulazi.
            ArrayList<Object> params = new ArrayList<Object>();


            // With Opcije.komtpred, the list is limited to the current company, and the company
            // code is the only parameter. Otherwise the list stays empty and the query has no
            // WHERE.
            if (Opcije.komtpred) {
              params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            }



            // MESTO_NAZ comes from mesto through komt.mesto and is a blank when no mesto matches.
            sql2 = new StringBuilder(
                    "select komt.*,(COALESCE(mesto.naziv,' '))mesto_naz  from komt ").
                    append(" left outer join mesto on komt.mesto = mesto.sifra ").
                    append(Opcije.komtpred ? " WHERE komt.sifrap=?  " : " ").
                    append(" ORDER BY komt.sifra ").toString();




            data2 = DataCollector.vratiKursorZa(sql2,params);


                 if(data2.getRowCount() > 0){
                    try{
                        // Komitenti.txt is written only when komt returned rows.
                        filename = new File(lokacija+"/Ulazi/Komitenti.txt").getAbsolutePath();
                        PrintWriter out = TextPrinter.createPrintWriter(filename);

                           SystemOut.println("PREPIS KOMITENATAALAAAAAAAAAAAAAAAAAAAA");
                           for(int i=0; i<data2.getRowCount(); i++){


                            // 156-character record: SIFRA 5 right-aligned, NAZIV 30, ADRESA 40 and
                            // MESTO_NAZ 30 (these three with accented letters mapped to plain
                            // ones), then IDENTBROJ 13, TEL 25 and PDVBROJ 13.
                            out.println(
                              TextUtil.padLeft(data2.getStringAtCol(i, "SIFRA"), 5, " ").substring(0,5)+
                              TextUtil.padRight(data2.getStringAtCol(i, "NAZIV"), 30, " ").substring(0, 30).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s')+
                              TextUtil.padRight(data2.getStringAtCol(i, "ADRESA"), 40, " ").substring(0, 40).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s')+
                              TextUtil.padRight(data2.getStringAtCol(i, "MESTO_NAZ"), 30, " ").substring(0, 30).replace('Đ','D').replace('Ž','Z').replace('Ć','C').replace('Č','C').replace('Š','S').replace('Ž','Z').replace('đ','d').replace('ž','z').replace('ć','c').replace('č','c').replace('š','s')+
                              TextUtil.padRight(data2.getStringAtCol(i, "IDENTBROJ"), 13, " ").substring(0,13)+
                              TextUtil.padRight(data2.getStringAtCol(i, "TEL"), 25, " ").substring(0,25)+
                              TextUtil.padRight(data2.getStringAtCol(i, "PDVBROJ"), 13, " ").substring(0, 13));

                           }

                        out.flush();
                        out.close();
                    } catch (Exception x) {
                        SystemOut.println(x);
                     }
                 }

           // Shown whether or not the file was written.
           JOptionPane.showMessageDialog(this,
           "Prenos komitenata je završen.",
          "Obavještenje", JOptionPane.WARNING_MESSAGE);
          }

    ///za ulaze
          if(aName.contains("Prepis ulaza"))
          {
            // Writes item and header files for UL, IN, PU, OT, MN and PI documents, then item and
            // header files for NI documents, all into lokacija/Ulazi.
            ArrayList<Object> params = new ArrayList<Object>();


            // Order matches the placeholders: both sklaid values, then the year when enabled, then
            // whichever date bounds are set. The same list serves the item and the header query,
            // because both use that WHERE clause.
            params.add(Integer.valueOf(sklaid1));
            params.add(Integer.valueOf(sklaid2));


            if (Opcije.viseGodina) {
              params.add(Integer.valueOf(godina));
            }


            if (datumOd != null) {
              params.add(datumOd);
            }

            if (datumDo != null) {
              params.add(datumDo);
            }


            // KOL is negated for PI, OT and MN, so those go out as negative quantities; UL, IN and
            // PU keep their sign. Rows are sorted by skla, DPO, document and RBR.
            sql = new StringBuilder(
                    "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,(p.sifra)prs,promet.dpo,promets.rbr,(nomen.sifra)sifran,  ").
                    append(" if(promet.vrprom<>'PI' and promet.vrprom<>'OT' and promet.vrprom<>'MN',promets.kol,promets.kol*-1)kol,promets.malcen  from promet ").
                    append(" LEFT OUTER JOIN promets ON promet.id=promets.prometid ").
                    append(" LEFT OUTER JOIN nomen ON promets.nomenid=nomen.id ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" WHERE (promet.sklaid=? or promet.sklaid=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and (promet.vrprom='UL' or promet.vrprom='IN' or promet.vrprom='PU' or promet.vrprom='OT' or promet.vrprom='MN' or promet.vrprom='PI') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" ORDER BY promet.sklaid,promet.dpo,promet.dok,promets.rbr ").toString();


            // Header query: one row per document, with SIFRAK (0 when komt is missing), RACUN and
            // DPOR.
            String sql_zag = new StringBuilder(
                    "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,(p.sifra)prs,promet.dpo,promet.dpor,coalesce(komt.sifra,0)sifrak,  ").
                    append(" promet.racun  from promet ").
                    append(" LEFT OUTER JOIN komt ON promet.komtid=komt.id ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" WHERE (promet.sklaid=? or promet.sklaid=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and (promet.vrprom='UL' or promet.vrprom='IN' or promet.vrprom='PU' or promet.vrprom='OT' or promet.vrprom='MN' or promet.vrprom='PI') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" ORDER BY promet.sklaid,promet.dpo,promet.dok ").toString();


                  // The item file is written first, then the header file from the same parameters.
                  data = DataCollector.vratiKursorZa(sql,params);


                     if(data.getRowCount() > 0){

                        try{
                            filename = new File(lokacija+"/Ulazi/Ulazi.txt").getAbsolutePath();
                            PrintWriter out = TextPrinter.createPrintWriter(filename);

                               SystemOut.println("PREPIS ULAZAAAAAAAAAAAAAAAAAAAAAAA");


                               for(int i=0; i<data.getRowCount(); i++){

                                // The document number is shifted into a range per type: IN adds
                                // 10000, OT 200000 and MN 300000, while UL keeps DOK. For PU and
                                // PI, a six-character prefix is built from 1 or 5, the trimmed PRS
                                // code and zeros. PRS 7 under PU gives '1700000' cut to '170000',
                                // so DOK 25 becomes 170025. PRS 12 under PI gives '512000', so DOK
                                // 25 becomes 512025.
                                int dokw=data.getIntAtCol(i, "DOK");

                                 // broj dokumenta zavisi od vrste prometa

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IN")) dokw=10000+data.getIntAtCol(i, "DOK");

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PU"))
                               {
                                // An empty PRS still gives '100000'. A PRS that does not parse
                                // gives 0, which leaves just DOK. Only the first six characters of
                                // the built text count.
                                int dokP= NumberUtil.strToIntDef(("1"+data.getStringAtCol(i, "PRS").trim()+"00000").substring(0,6),0);
                                dokw=dokP+data.getIntAtCol(i, "DOK");

                               }

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("OT")) dokw=200000+data.getIntAtCol(i, "DOK");

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("MN")) dokw=300000+data.getIntAtCol(i, "DOK");
                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PI"))
                               {
                                int dokP= NumberUtil.strToIntDef(("5"+data.getStringAtCol(i, "PRS").trim()+"00000").substring(0,6),0);
                                dokw=dokP+data.getIntAtCol(i, "DOK");

                               }
                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UL")) dokw=data.getIntAtCol(i, "DOK");


                                // The prefix is ' 1' for the first skla code and ' 2' for the
                                // second. The second test runs last, so ' 2' wins when both codes
                                // are equal. A row that matches neither gets an empty prefix.
                                int sifraswPekara=data.getIntAtCol(i, "SIFRAS");

                                String sifrasw="";

                                if (sifraswPekara==sifras1) sifrasw=" 1";
                                if (sifraswPekara==sifras2) sifrasw=" 2";


                                // Item record: prefix, document left-aligned in 6, DPO as
                                // dd.MM.yyyy rebuilt from characters 8-10, 5-7 and 0-4 of its
                                // yyyy-MM-dd text, RBR 3, SIFRAN 5, then KOL and MALCEN. KOL is
                                // padded to 10 and rebuilt from indexes 1-6 and 7-10 with a fixed
                                // '.', so 3 becomes '    3.000'. MALCEN is padded to 9 and rebuilt
                                // around index 5.
                                out.println(sifrasw+

                                   TextUtil.padRight(""+dokw, 6, " ").substring(0,6)+

                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(8, 10)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(5, 7)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(0, 4)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "RBR"), 3, " ")+
                                  TextUtil.padLeft(data.getStringAtCol(i, "SIFRAN"), 5, " ").substring(0,5)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"######0.000").toString(), 10, " ").substring(1, 6)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"###,##0.000").toString(), 10, " ").substring(7, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"),"##,##0.000").toString(), 9, " ").substring(0, 5)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"),"##,##0.000").toString(), 9, " ").substring(6, 9)

                                );

                             }

                            out.flush();
                            out.close();
                        } catch (Exception x) {
                            SystemOut.println(x);
                         }
                     }


                  //fajl za zaglavlje ulaza

                  data = DataCollector.vratiKursorZa(sql_zag,params);


                     // Zaglavlja.txt uses the same document numbering and prefix as Ulazi.txt, so
                     // a header and its items carry identical values.
                     if(data.getRowCount() > 0){

                        try{
                            filename = new File(lokacija+"/Ulazi/Zaglavlja.txt").getAbsolutePath();
                            PrintWriter out = TextPrinter.createPrintWriter(filename);

                               SystemOut.println("PREPIS ULAZAAAAAAAAAAAAAAAAAAAAAAA");

                               // Each header row repeats the per-type document shift and the
                               // prefix test from the item loop.
                               for(int i=0; i<data.getRowCount(); i++){

                                int dokw=data.getIntAtCol(i, "DOK");

                                 // broj dokumenta zavisi od vrste prometa

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IN")) dokw=10000+data.getIntAtCol(i, "DOK");

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PU"))
                               {
                                int dokP= NumberUtil.strToIntDef(("1"+data.getStringAtCol(i, "PRS").trim()+"00000").substring(0,6),0);
                                dokw=dokP+data.getIntAtCol(i, "DOK");

                               }

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("OT")) dokw=200000+data.getIntAtCol(i, "DOK");

                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("MN")) dokw=300000+data.getIntAtCol(i, "DOK");
                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PI"))
                               {
                                int dokP= NumberUtil.strToIntDef(("5"+data.getStringAtCol(i, "PRS").trim()+"00000").substring(0,6),0);
                                dokw=dokP+data.getIntAtCol(i, "DOK");

                               }
                               if (data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UL")) dokw=data.getIntAtCol(i, "DOK");


                                int sifraswPekara=data.getIntAtCol(i, "SIFRAS");

                                String sifrasw="";

                                if (sifraswPekara==sifras1) sifrasw=" 1";
                                if (sifraswPekara==sifras2) sifrasw=" 2";


                                // Header record: prefix, document 6, DPO as dd.MM.yyyy, SIFRAK
                                // right-aligned in 5, RACUN in 15 and DPOR as dd.MM.yyyy.
                                out.println(sifrasw+

                                   TextUtil.padRight(""+dokw, 6, " ").substring(0,6)+

                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(8, 10)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(5, 7)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(0, 4)+
                                   TextUtil.padLeft(data.getStringAtCol(i, "SIFRAK"), 5, " ")+
                                   TextUtil.padRight(data.getStringAtCol(i, "RACUN"), 15, " ").substring(0,15)+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(8, 10)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(5, 7)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(0, 4)
                                );

                             }

                            out.flush();
                            out.close();
                        } catch (Exception x) {
                            SystemOut.println(x);
                         }
                     }


            //za prenos nivelacija

            params = new ArrayList<Object>();


            // Rebuilt in the same order as for the inflow queries, since the NI queries keep the
            // same placeholders.
            params.add(Integer.valueOf(sklaid1));
            params.add(Integer.valueOf(sklaid2));


            if (Opcije.viseGodina) {
              params.add(Integer.valueOf(godina));
            }


            if (datumOd != null) {
              params.add(datumOd);
            }

            if (datumDo != null) {
              params.add(datumDo);
            }


            // Items of NI documents with KOL, MALCEN, STARA, NABCEN and IZNMALD; KOL keeps its
            // sign here.
            sql = new StringBuilder(
                    "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,(p.sifra)prs,promet.dpo,promets.rbr,(nomen.sifra)sifran,  ").
                    append("promets.kol,promets.malcen,promets.stara,promets.nabcen,promets.iznmald  from promet ").
                    append(" LEFT OUTER JOIN promets ON promet.id=promets.prometid ").
                    append(" LEFT OUTER JOIN nomen ON promets.nomenid=nomen.id ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" WHERE (promet.sklaid=? or promet.sklaid=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and (promet.vrprom='NI') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" ORDER BY promet.sklaid,promet.dpo,promet.dok,promets.rbr ").toString();


            // Header query for NI documents, using the same filter as the item query.
            sql_zag = new StringBuilder(
                    "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,(p.sifra)prs,promet.dpo,promet.dpor,coalesce(komt.sifra,0)sifrak,  ").
                    append("promet.racun  from promet ").
                    append(" LEFT OUTER JOIN komt ON promet.komtid=komt.id ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" WHERE (promet.sklaid=? or promet.sklaid=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and (promet.vrprom='NI') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" ORDER BY promet.sklaid,promet.dpo,promet.dok ").toString();


                  // NivStavka.txt is written first, then NivZag.txt from the same parameters.
                  data = DataCollector.vratiKursorZa(sql,params);


                     if(data.getRowCount() > 0){

                        try{
                            filename = new File(lokacija+"/Ulazi/NivStavka.txt").getAbsolutePath();
                            PrintWriter out = TextPrinter.createPrintWriter(filename);

                               SystemOut.println("PREPIS NivelAAAAAAAAAAAAAAAAAAAAAAA");

                               for(int i=0; i<data.getRowCount(); i++){

                                // NI documents keep DOK unchanged, unlike the inflow files.
                                int dokw=data.getIntAtCol(i, "DOK");

                                int sifraswPekara=data.getIntAtCol(i, "SIFRAS");

                                String sifrasw="";

                                if (sifraswPekara==sifras1) sifrasw=" 1";
                                if (sifraswPekara==sifras2) sifrasw=" 2";


                                // After RBR and SIFRAN, KOL is rebuilt around index 6 of a 10-wide
                                // field. STARA, NABCEN and MALCEN are each rebuilt around index 5
                                // of a 9-wide field. IZNMALD has two decimals and is rebuilt
                                // around index 6 of a 9-wide field, so 150.5 becomes '   150.50'.
                                out.println(sifrasw+

                                   TextUtil.padRight(""+dokw, 6, " ").substring(0,6)+

                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(8, 10)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(5, 7)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(0, 4)+
                                   TextUtil.padLeft(data.getStringAtCol(i, "RBR"), 3, " ")+
                                   TextUtil.padLeft(data.getStringAtCol(i, "SIFRAN"), 5, " ").substring(0,5)+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"######0.000").toString(), 10, " ").substring(1, 6)+"."+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"######0.000").toString(), 10, " ").substring(7, 10)+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "STARA"),"#####0.000").toString(), 9, " ").substring(0, 5)+"."+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "STARA"),"#####0.000").toString(), 9, " ").substring(6, 9)+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "NABCEN"),"#####0.000").toString(), 9, " ").substring(0, 5)+"."+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "NABCEN"),"#####0.000").toString(), 9, " ").substring(6, 9)+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"),"#####0.000").toString(), 9, " ").substring(0, 5)+"."+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"),"#####0.000").toString(), 9, " ").substring(6, 9)+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"),"######0.00").toString(), 9, " ").substring(0, 6)+"."+
                                   TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"),"######0.00").toString(), 9, " ").substring(7, 9)

                                );

                             }

                            out.flush();
                            out.close();
                        } catch (Exception x) {
                            SystemOut.println(x);
                         }
                     }


                  //fajl za zaglavlje nivelacija

                  data = DataCollector.vratiKursorZa(sql_zag,params);


                     // NivZag.txt lines hold the prefix, the document in 6 and DPO as dd.MM.yyyy.
                     if(data.getRowCount() > 0){

                        try{
                            filename = new File(lokacija+"/Ulazi/NivZag.txt").getAbsolutePath();
                            PrintWriter out = TextPrinter.createPrintWriter(filename);

                               SystemOut.println("PREPIS NIVAAAAAAAAAAAAAAAAAAAAAAA");

                               for(int i=0; i<data.getRowCount(); i++){

                                int dokw=data.getIntAtCol(i, "DOK");

                                int sifraswPekara=data.getIntAtCol(i, "SIFRAS");

                                String sifrasw="";

                                if (sifraswPekara==sifras1) sifrasw=" 1";
                                if (sifraswPekara==sifras2) sifrasw=" 2";


                                // Same prefix test as the item loop, so header and item lines
                                // agree on the skla marker.
                                out.println(sifrasw+

                                   TextUtil.padRight(""+dokw, 6, " ").substring(0,6)+

                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(8, 10)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(5, 7)+"."+
                                   TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(0, 4)
                                );

                             }

                            out.flush();
                            out.close();
                        } catch (Exception x) {
                            SystemOut.println(x);
                         }
                     }


         // Shown once after all four inflow and NI files, whatever their outcome.
         JOptionPane.showMessageDialog(this,
         "Prenos ulaza je završen.",
         "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }


         //za prenos podataka
        if(aName.equalsIgnoreCase( "Prenos podataka - totali"))
          {

            // Totals export: one file of per-document sums for every skla of the company, then a
            // zip of the TXT folder that is sent over FTP.
            ArrayList<Object> params = new ArrayList<Object>();


            // Parameters are listed twice because the query is a UNION. Each half carries the
            // company code, the optional year and the optional dates, in that order.
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));


            if (Opcije.viseGodina) {
              params.add(Integer.valueOf(godina));
            }


            if (datumOd != null) {
              params.add(datumOd);
            }

            if (datumDo != null) {
              params.add(datumDo);
            }

            params.add(Integer.valueOf(Procedure.sifra_preduzeca));

            if (Opcije.viseGodina) {
              params.add(Integer.valueOf(godina));
            }


            if (datumOd != null) {
              params.add(datumOd);
            }

            if (datumDo != null) {
              params.add(datumDo);
            }

            // The first half sums promets per document for every type except GR. The second sums
            // GR per skla, type and DPO, giving one GR row per day. IZNRED adds iznred and
            // iznred1. NULA is s.sifra minus itself, a zero for the first column. PRS and SIFRAK
            // default to 0 and the komt and mesto text columns to a blank.
            sql = new StringBuilder(
                    "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,coalesce(p.sifra,0)prs,promet.dpo,promet.valuta,coalesce(k.sifra,0)sifrak,promet.racun,promet.dpor,  ").
                    append(" sum(promets.iznfakt)iznfakt,sum(promets.iznrabat)iznrabat,sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros,  ").
                    append(" sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.iznosrab)iznosrab,sum(promets.izpdv)izpdv,coalesce(k.naziv,' ')naziv,coalesce(k.adresa,' ')adresa,coalesce(k.entitet,' ')entitet,coalesce(k.pdv,' ')pdv,coalesce(k.identbroj,' ')identbroj,coalesce(k.pdvbroj,' ')pdvbroj,coalesce(m.naziv,' ')mjesto,n.proizvod,(s.sifra-s.sifra)nula  from promet ").
                    append(" LEFT OUTER JOIN promets ON promet.id=promets.prometid ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" LEFT OUTER JOIN komt k ON promet.komtid=k.id ").
                    append(" LEFT OUTER JOIN nomen n ON promets.nomenid=n.id ").
                    append(" LEFT OUTER JOIN mesto m ON coalesce(k.mesto,0)=m.sifra ").
                    append(" WHERE (s.sifrap=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and promet.vrprom not in ('GR') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" GROUP BY promet.sklaid,promet.vrprom,promet.prsid,promet.dok ").
                    append(" UNION").
                    append(" SELECT (s.sifra)sifras,promet.dok,promet.vrprom,coalesce(p.sifra,0)prs,promet.dpo,promet.valuta,coalesce(k.sifra,0)sifrak,promet.racun,promet.dpor, ").
                    append(" sum(promets.iznfakt)iznfakt,sum(promets.iznrabat)iznrabat,sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros, ").
                    append(" sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.iznosrab)iznosrab,sum(promets.izpdv)izpdv,coalesce(k.naziv,' ')naziv,coalesce(k.adresa,' ')adresa,coalesce(k.entitet,' ')entitet,coalesce(k.pdv,' ')pdv,coalesce(k.identbroj,' ')identbroj,coalesce(k.pdvbroj,' ')pdvbroj,coalesce(m.naziv,' ')mjesto,n.proizvod,(s.sifra-s.sifra)nula ").
                    append(" from promet ").
                    append(" LEFT OUTER JOIN promets ON promet.id=promets.prometid ").
                    append(" LEFT OUTER JOIN skla s ON promet.sklaid=s.id ").
                    append(" LEFT OUTER JOIN skla p ON promet.prsid=p.id ").
                    append(" LEFT OUTER JOIN komt k ON promet.komtid=k.id ").
                    append(" LEFT OUTER JOIN mesto m ON coalesce(k.mesto,0)=m.sifra ").
                    append(" LEFT OUTER JOIN nomen n ON promets.nomenid=n.id ").
                    append(" WHERE (s.sifrap=? ) ").
                    append(Opcije.viseGodina ? " AND promet.GODINA=? " : "").
                    append(" and promet.vrprom in ('GR') ").
                    append(datumOd != null ? " and promet.dpo>=?  " : " ").
                    append(datumDo != null ? " and promet.dpo<=? " : "").
                    append(" GROUP BY promet.sklaid,promet.vrprom,promet.dpo  ").toString();




                  // Both UNION halves run in one call; their rows come back together in one
                  // cursor.
                  data = DataCollector.vratiKursorZa(sql,params);


                     if(data.getRowCount() > 0){

                        try{
                            // The file is named after the first skla code, so sifras1 12 gives
                            // TXT/PrInfo12.txt; lokacijaZaKopiranjeTxt below points to this same
                            // TXT folder.
                            filenameTxt = new File(lokacija+"/TXT/PrInfo"+sifras1+".txt").getAbsolutePath();
                            PrintWriter out = TextPrinter.createPrintWriter(filenameTxt);


                               for(int i=0; i<data.getRowCount(); i++){

                                  // Record: the zero column, SIFRAS 3, VRPROM 2, PRS 3, DOK 6,
                                  // then DPO, DPOR and VALUTA each as dd.MM.yyyy, and RACUN 15 and
                                  // SIFRAK 5 right-aligned. Ten amounts follow, each padded to 10
                                  // and rebuilt around index 7 with a fixed '.', so 1234.5 becomes
                                  // '   1234.50'. The komt text columns and MJESTO close the line.
                                  out.println(
                                  TextUtil.padRight(data.getStringAtCol(i, "NULA"), 1, " ").substring(0,1)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "SIFRAS"), 3, " ").substring(0,3)+
                                  TextUtil.padRight(data.getStringAtCol(i, "VRPROM"), 2, " ").substring(0,2)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "PRS"), 3, " ").substring(0,3)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "DOK"), 6, " ").substring(0,6)+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(8, 10)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(5, 7)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPO"), 10, " ").substring(0, 4)+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(8, 10)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(5, 7)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "DPOR"), 10, " ").substring(0, 4)+
                                  TextUtil.padRight(data.getStringAtCol(i, "VALUTA"), 10, " ").substring(8, 10)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "VALUTA"), 10, " ").substring(5, 7)+"."+
                                  TextUtil.padRight(data.getStringAtCol(i, "VALUTA"), 10, " ").substring(0, 4)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "RACUN"), 15, " ").substring(0,15)+
                                  TextUtil.padLeft(data.getStringAtCol(i, "SIFRAK"), 5, " ").substring(0,5)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNFAKT"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNFAKT"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRABAT"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRABAT"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZND"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZND"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "ULPDV"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "ULPDV"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRED"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRED"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "ULPDVTROS"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "ULPDVTROS"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRAZD"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNRAZD"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOSRAB"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOSRAB"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZPDV"),"#######0.00").toString(), 10, " ").substring(0, 7)+"."+
                                  TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZPDV"),"#######0.00").toString(), 10, " ").substring(8, 10)+
                                  TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 40, " ").substring(0,40)+
                                  TextUtil.padRight(data.getStringAtCol(i, "ADRESA"), 40, " ").substring(0,40)+
                                  TextUtil.padRight(data.getStringAtCol(i, "ENTITET"), 3, " ").substring(0,3)+
                                  TextUtil.padRight(data.getStringAtCol(i, "PDV"), 1, " ").substring(0,1)+
                                  TextUtil.padRight(data.getStringAtCol(i, "IDENTBROJ"), 13, " ").substring(0,13)+
                                  TextUtil.padRight(data.getStringAtCol(i, "PDVBROJ"), 13, " ").substring(0,13)+
                                  TextUtil.padRight(data.getStringAtCol(i, "MJESTO"), 40, " ").substring(0,40)

                                );

                             }


                            out.flush();
                            out.close();
                        } catch (Exception x) {
                            // Here a write error returns before the zip and FTP steps, unlike the
                            // other branches.
                            SystemOut.println(x);
                            SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                            SwingUtil.setFocusTo(txtDatumOd, true);
                            return;
                         }
                     } else {
                         // An empty result also returns here, so the zip and FTP steps are
                         // skipped.
                         SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                         SwingUtil.setFocusTo(txtDatumOd, true);
                         return;
                     }



                           // ZIP receives the archive; TXT holds the PrInfo file and is the folder
                           // that gets zipped.
                           lokacijaZaKreiranjeTxt=lokacija+"/ZIP/";
                           lokacijaZaKopiranjeTxt=lokacija+"/TXT/";

                          // FTP settings come from the company's ftp row; without one, result is
                          // false and the three values stay empty strings.
                          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                          CursorTableModel ctm = readTab("ftp");
                          result=(!ctm.isEmpty());


                           server = result?ctm.getStringAtCol("SERVER"):"";
                           username = result?ctm.getStringAtCol("USERNAME"):"";
                           password = result?ctm.getStringAtCol("PASSWORD"):"";

                           //kopira txt fajlove izmedju ZIP i TXT foldera
                           CopyFile.copyDirFilesExt(lokacijaZaKreiranjeTxt,lokacijaZaKopiranjeTxt,"txt");

                          //pravi zip file
                           File zipFile = new File(lokacijaZaKreiranjeTxt+"/PrInfo"+sifras1+".zip");

                            // Any earlier archive is removed first, so the existence check after
                            // zipping reflects this run.
                            if(zipFile.exists())
                            {
                                zipFile.delete();
                            }

                            // The absolute path is passed both to zipDir and to the FTP call as
                            // the local file.
                            String filenameZip = zipFile.getAbsolutePath();

                            // Zips the txt files of the TXT folder; the upload runs only when
                            // zipDir reports success and the archive exists.
                            boolean zipovano=ZipDirectory.zipDir(lokacijaZaKopiranjeTxt, filenameZip, "txt");
                            if (zipFile.exists() && zipovano) {




                            // Sends the archive under the remote name /PrInfo plus sifras1 plus
                            // .zip, using the server, user name and password read above.
                            ConnFtp ftp_con = new ConnFtp(new String[]{ "-s", server, username, password }, new String[]{ "/PrInfo"+sifras1+".zip", filenameZip});
                            // The error flag decides which notice is shown; focus goes back to the
                            // start date either way.
                            if(ftp_con.error){
                                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                                SwingUtil.setFocusTo(txtDatumOd, true);
                            } else {

                            SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
                            SwingUtil.setFocusTo(txtDatumOd, true);
                            }

                         }else{
                            SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                            SwingUtil.setFocusTo(txtDatumOd, true);
                         }

          }

  }


    /**
     * Checks the inputs in screen order up to, but not including, aControl: the pump code, the
     * pump row, both skla rows, then the start date, the end date and their order. Returning early
     * for a control skips the check of that field and of every field after it. The lookups also
     * set sifras1, sifras2, lokacija, sklaid1 and sklaid2 and fill the read-only fields that
     * printPressed later reads back through saEkrana.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {


        // No field comes before the pump, so leaving it needs no check.
        if (aControl == txtPumpa) return true;
        // Read after the early return, so the pump code just typed is the one used.
        saEkrana();

        // 0 covers both an empty and a non-numeric pump code.
        if(pumpa==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
            SwingUtil.setFocusTo(txtPumpa, true);
            return false;
        }

        // With no pump row, the codes become 0 and the location empty; the skla checks below then
        // reject the entry unless a skla with code 0 exists.
        dodajUslov("SIFRA", pumpa);
        CursorTableModel rs = readTab("pumpa");

        sifras1 = !rs.isEmpty()?rs.getIntAtCol("SIFRAS1"):0;
        sifras2 = !rs.isEmpty()?rs.getIntAtCol("SIFRAS2"):0;
        lokacija = !rs.isEmpty()?rs.getStringAtCol("LOKACIJA"):"";

        // Putting lokacija on screen lets saEkrana read back the same value before export.
        txtLokacija.setText(lokacija);


        // Each skla lookup needs both filters again, for the company and the code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras1);
        rs = readTab("skla");

        // On a miss, the code and name fields are cleared, so saEkrana later reads sifras1 as 0.
        sklaid1 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        txtSifras1Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
        txtSifras1.setText(!rs.isEmpty()?rs.getIntAtCol("SIFRA")+"":"");

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras2);
        rs = readTab("skla");

        sklaid2 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        txtSifras2Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
        txtSifras2.setText(!rs.isEmpty()?rs.getIntAtCol("SIFRA")+"":"");



        // sklaid 0 means the lookup failed; focus moves to the read-only code field.
        if(sklaid1==0){
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pumpe pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras1, true);
            return false;
        }

        if(sklaid2==0){
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište prodavnice pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras2, true);
            return false;
        }

        // The date checks are reached only when aControl lies past the pump and skla fields.
        if (aControl == txtDatumOd) return true;
        if(datumOd == null){
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) return true;
        if(datumDo == null){
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass; only a start date after the end date is rejected.
        if(datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;


    }

    @Override
    public void onShow() {
    }
}
