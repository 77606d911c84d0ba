/*
 * Exports one warehouse's articles to CSV files and delivers them either by FTP or to a chosen
 * folder. The user enters a location, a warehouse code and an optional date range. unosIspravanDo
 * validates these after saEkrana copies the fields into the instance state. printPressed then
 * empties the prenos staging tables and refills them with INSERT ... SELECT queries for articles,
 * prices, barcodes, groups and brands. It writes each table to CSV with SELECT INTO OUTFILE,
 * copies the CSVs to the archive folder and zips them, uploading the zip for the internet button
 * or leaving it at the chosen location for the USB button.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosArtikala extends IzvjestajFrame{
    private static final long serialVersionUID=6247611319750472914L;
    private JTextField txtLokacija;
    private JTextField txtSifras,txtSifrasNatpis;
    private JTextField txtDatumOd,txtDatumDo;
    /**
     * Company year taken from Procedure.godina_preduzeca; it is bound as the cenovnik GODINA
     * parameter only when Opcije.viseGodina is set.
     */
    private int godina=0;
    /**
     * Output path read from txtLokacija, null when blank. printPressed overwrites it with the zip
     * base name, but each validation re-reads the field first, so the warehouse code is not
     * appended twice across presses.
     */
    private String lokacija="";
    /**
     * Warehouse code; 0 when strToIntDef cannot give a number, which validation rejects.
     */
    private int sifras=0;
    /**
     * Optional date range. Validation allows both or neither, so the SQL builders test only
     * datumOd before adding two BETWEEN placeholders.
     */
    private Date datumOd=null,datumDo=null;

    /**
     * The year is read once at construction, so a later change of Procedure.godina_preduzeca is
     * not seen by an open window; focus starts on the warehouse code.
     */
    public PrenosArtikala(Application aApp){
        super(aApp);
        setTitle("Prenos artikala");
        godina=Procedure.godina_preduzeca;
        pack();
        SwingUtil.setFocusTo(txtSifras,true);
    }

    protected void initComponents(){
        txtLokacija=SwingUtil.createSelectAllTextField(235,true);
        txtLokacija.setDocument(new StringDocument(100));
        txtSifras=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        // unosIspravanDo returns true at once for this control, so leaving the code field is never
        // blocked. The name lookup below fills txtSifrasNatpis, which later checks use to tell
        // whether the code exists.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis=SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        // Opens the SKLA browse, limited to the current company through the WHERE SIFRAP= fragment
        // and Procedure.sifra_preduzeca.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
        txtDatumOd=SwingUtil.createSelectAllTextField(75,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo=SwingUtil.createSelectAllTextField(75,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

   }

    protected void layoutComponentsNorth(Container aContainer){
        JPanel content=createGridPane(3,1);

        JPanel row=createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",100));
        row.add(txtLokacija);
        // Prefilled with the configured Opcije.lprenos default whenever the north area is laid
        // out.
        txtLokacija.setText(Opcije.lprenos);
        // The "izbor" key makes printPressed open the folder chooser instead of running an export.
        row.add(createButton(new IconDoAction(this,"","izbor","osnova/open16.png")));
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
   }

    protected void layoutComponentsSouth(Container aContainer){
        JPanel content=createGridPane(1,2);
        // The "ftp" and "usb" keys are the aReport values printPressed branches on to pick the
        // delivery.
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-INTERNET","ftp")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-USB","usb")));

        aContainer.add(content);
   }
    protected void layoutComponentsWest(Container aContainer){
    }

    protected void layoutComponentsEast(Container aContainer){
    }

    @Override
    public void saEkrana(){
        // A blank location becomes null here, which the USB check in printPressed relies on.
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
        lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    @Override
     public boolean unosIspravanDo(Component aControl){
        // The code field's own focus check passes here; emptiness and the lookup are checked when
        // another control or a button triggers validation.
        if (aControl==txtSifras) return true;
        saEkrana();
        if (sifras==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the lookup found no SKLA row for the code, so a non-zero but unknown
        // code is still refused.
        if (txtSifrasNatpis.getText().length()==0) {
            JOptionPane.showMessageDialog(this,"Unesite ispravnu sifru skladista.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Warehouse 5 is refused whenever Dodatak.city() is true.
        if (sifras==5 && Dodatak.city()) {
            SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljen prenos artikala za birano skladište.");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Date checks run only once a date is entered. Leaving txtDatumOd returns true before
        // datumDo is checked, so the user can still move on to fill the end date. A start after
        // the end fails, while equal dates pass because after() is strict.
        if (this.datumOd!=null){

            if (aControl==txtDatumOd) return true;
            if (datumOd==null) {
                SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }
            if (aControl==txtDatumDo) return true;
            if (datumDo==null) {
                SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumDo,true);
                return false;
            }
            if (this.datumOd.after(this.datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }

        }

        // Covers an end date entered without a start date, reporting the missing start in the same
        // way as the block above.
        if (this.datumDo!=null){

            if (aControl==txtDatumOd) return true;
            if (datumOd==null) {
                SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }
            if (aControl==txtDatumDo) return true;
            if (datumDo==null) {
                SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumDo,true);
                return false;
            }
            if (this.datumOd.after(this.datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }
        }
        return true;
    }

    public void printPressed(Component aControl,String aName,String aReport){
         if (aReport.equalsIgnoreCase("izbor")){
            IzborFajlaDialog ifd=new IzborFajlaDialog(application.getMainFrame(),this.lokacija,true);
            if (ifd.execute()){
               txtLokacija.setText(ifd.izabraniFajl().replace("\\","/")+"/prenosArtikala");
               SwingUtil.setFocusTo(txtSifras,true);
           }
        } else{
            // Full validation, since aControl is the button and none of the early returns apply;
            // it also refreshes the state through saEkrana.
            if (!unosIspravanDo(aControl)) return;
            // Only USB needs a location; for FTP, lokacija is replaced below.
            if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
                SwingUtil.setFocusTo(txtLokacija, true);
                return;
            }
            String server="";
            String username="";
            String password="";
            String lprenos="";
            // Local staging folder under Opcije.staragod, plus the archive folder Opcije.arhiva
            // from which the zip is built.
            String opcPutanjaCsv=Opcije.staragod+"prenos/";
            String opcPutanjaCsvPrenos=Opcije.arhiva;
            if (aReport.equalsIgnoreCase("ftp"))
            {
                   dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                   // FTP settings are read for the current company; when there is no row the
                   // method returns without any message.
                   CursorTableModel ctm=readTab("ftp");
                   boolean result=!(ctm.isEmpty());
                   if (!result)return;
                   server=result?ctm.getStringAtCol("SERVER"):"";
                   username=result?ctm.getStringAtCol("USERNAME"):"";
                   password=result?ctm.getStringAtCol("PASSWORD"):"";
                   lprenos=result?ctm.getStringAtCol("LPRENOS"):"";
                   // For FTP the zip is built in the staging folder. For USB the code is appended
                   // to the chosen path, so sifras 3 gives D:/usb/prenosArtikala3 and later
                   // D:/usb/prenosArtikala3.zip.
                   lokacija=opcPutanjaCsv+"prenosArtikala"+sifras;
            } else{
                lokacija+=sifras;
            }

            // Resolves the warehouse ID for the code; with no row, sklaid is 0 and the cenovnik
            // filters below match nothing.
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs=readTab("skla");
            boolean result=!(rs.isEmpty());
            int sklaid=result?rs.getIntAtCol("ID"):0;

// brisanje podataka iz prenosnih tabela ==== pripremanje prenosa
             DataDoCode.izvrsiKod("delete from prenos.pr_nom" );
             // Staging tables are emptied first because each export refills them with INSERT ...
             // SELECT, and rows left over from an earlier run would be exported again.
             DataDoCode.izvrsiKod("delete from prenos.pr_cen" );
             DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod" );
             DataDoCode.izvrsiKod("delete from prenos.pr_grupa" );
             DataDoCode.izvrsiKod("delete from prenos.pr_brend" );
             DataDoCode.izvrsiKod("delete from prenos.prenos" );
             DataDoCode.izvrsiKod("delete from prenos.pr_komt" );
            // The kupac and kasakredit tables are cleared only when the KASA_KUPAC option is on
            // with value 2; this screen does not refill them.
            if(Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostInt(Opcija.KASA_KUPAC)==2){
                 DataDoCode.izvrsiKod("delete from prenos.pr_kupac" );
                 DataDoCode.izvrsiKod("delete from prenos.prenos_kasakredit" );
            }
        DataDoCode.izvrsiKod("delete from prenos.pr_upl" );
// ***** obrisati stare fajlove, ako postoje ***************
            File file=new File(opcPutanjaCsv+"/pr_nom.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_cen.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_bar.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_grupa.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_brend.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/prenos.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_komt.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_kupac.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/prenos_kasakredit.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_upl.csv" );
            if (file.exists()){file.delete();}

            // Parameters are added in the order the nomen query's placeholders appear: GODINA,
            // SKLAID, the nomen date range, then the cenovnik date range. With viseGodina on,
            // semberija_apoteka false and both dates set, the list is [godina, sklaid, od, do, od,
            // do]. When semberija_apoteka is true, SKLAID and the second range are left out of
            // both the SQL and the list.
            java.util.ArrayList<Object> params=new java.util.ArrayList<Object>();
            if (Opcije.viseGodina){params.add(godina);}
            if (!Dodatak.semberija_apoteka()){ params.add(sklaid); }
            if (datumOd!=null) params.add(datumOd);
            if (datumDo!=null) params.add(datumDo);
            if(!Dodatak.semberija_apoteka()){
                if (datumOd!=null) params.add(datumOd);
                if (datumDo!=null) params.add(datumDo);
            }
// ------- tabela nomenklature -------------
             String sql="SELECT  DISTINCT N.SIFRAP,N.SIFRA,N.NAZIV,N.KOMPAK,POR.SIFRA SIFPOR,  N.JM,N.CENA,N.CENAM,N.AKCIZA,N.PAK,N.MALCEN,N.VELEP2,N.MAXZAL,N.MINZAL,N.TAKSA,COALESCE(PG.SIFRA,' ') PODKL, GR.SIFRA KLASA,N.BREND,N.BAR_KOD,N.KATBROJ,('')SIFPOR1,N.FAB_BROJ,(C.SKLAID-C.SKLAID)POMNULA  FROM nomen AS N "+
                    " LEFT OUTER JOIN cenovnik AS C ON "+
                    (Opcije.viseGodina?" C.GODINA=? and ":"")+
                    "  N.ID=C.NOMENID "+
                    " LEFT OUTER JOIN skla AS S ON S.ID=C.SKLAID "+
                    " LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID"+
                    " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID"+
                    " LEFT OUTER JOIN grupa AS GR ON N.GRUPAID=GR.ID"+
                    " WHERE "+
                    (Dodatak.semberija_apoteka()?" 1=1 ":"C.SKLAID = ? ")
                    +(datumOd!=null?" AND ((CAST(N.DATUM_U AS DATE) BETWEEN ? and ? ) "+(Dodatak.semberija_apoteka()?")":" OR (CAST(C.DATUM_U AS DATE) BETWEEN ? and ? ))"):"")+
                    " ORDER BY N.ID "
                    ;
            // Article rows come from nomen joined to cenovnik, tax, subgroup and group, selected
            // when the article or its price row was entered within the range. POMNULA is C.SKLAID
            // minus itself, so 0 when a cenovnik row joined and NULL otherwise; SIFPOR1 is a
            // constant empty column.
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nom "+sql,params);

// ------- tabela cena  --------------------
            ArrayList<Object> params1=new ArrayList<Object>();
            // This query's placeholders run in a different order: SKLAID first, then GODINA, then
            // the range.
            params1.add(sklaid);
            if (Opcije.viseGodina){params1.add(godina);}
            if (datumOd!=null) params1.add(datumOd);
            if (datumDo!=null) params1.add(datumDo);
            sql="SELECT S.SIFRAP,(N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,C.MAXZAL,C.MINZAL,C.NABCENA,C.PRODCENA "+
                    (Opcije.viseGodina?" ,C.GODINA ":"") +
                    ",(C.SKLAID-C.SKLAID)POMNULA "+
                    " FROM cenovnik AS C "+
                    " LEFT OUTER JOIN nomen AS N ON N.ID=C.NOMENID "+
                    " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID"+
                    " WHERE C.SKLAID = ? "+(Opcije.viseGodina?" AND C.GODINA=? ":"")+
                    (datumOd!=null?" AND ((CAST(C.DATUM_U AS DATE) BETWEEN ? and ? ))":"")+
                     " GROUP BY N.ID ";
            // Gives one row per article through GROUP BY N.ID, limited to the warehouse and, when
            // dates are given, to prices entered in the range.
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_cen "+sql,params1);

// ------- tabela bar_kod  --------------------
            ArrayList<Object> params2=new ArrayList<Object>();
            params2.add(sklaid);
            if (Opcije.viseGodina){params2.add(godina);}
            if (datumOd!=null) params2.add(datumOd);
            if (datumDo!=null) params2.add(datumDo);
            sql="SELECT (N.SIFRAP)SIFRAP,B.KOD,(N.SIFRA)SIFRAN,B.VRSTA,(C.SKLAID-C.SKLAID)POMNULA "+
                    " FROM bar_kod AS B "+
                    " LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID "+
                    " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID "+
                    " WHERE C.SKLAID = ? "+(Opcije.viseGodina?" AND C.GODINA=? ":"")+
                    (datumOd!=null?" AND ((CAST(C.DATUM_U AS DATE) BETWEEN ? and ? ))":"")+
                    " HAVING B.KOD<>isnull(B.KOD) ";
            // Barcodes of articles priced in the warehouse; the WHERE on C.SKLAID drops rows
            // without a cenovnik match, so the outer join behaves as an inner one.
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_bar_kod "+sql,params2);

// ------- tabela grupa  --------------------
            sql=" SELECT SIFRAP, SIFRA, NAZIV"
                    +(!(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))?"":", SAJTNE")
            +" FROM grupa WHERE SIFRA IN (SELECT KLASA FROM prenos.pr_nom)";
              // Groups are filtered by pr_nom.KLASA, so pr_nom must already be filled; the SAJTNE
              // column is included only when either image option is on.
              DataDoCode.izvrsiKod("INSERT INTO prenos.pr_grupa "+sql,null);
//  ------- tabela brend  ------------------
            sql=" SELECT SIFRA, NAZIV FROM brend WHERE SIFRA IN (SELECT BREND FROM prenos.pr_nom)";
            // Filtered by the pr_nom.BREND column, so it also depends on pr_nom being filled
            // first.
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_brend "+sql,null);

//-------------zapisati datoteke na dogovorenu lokaciju-----------------------------
            opcPutanjaCsv="prenos/";
            // The relative "prenos/" path is resolved by the database server, not by this JVM.
            // Each staging table becomes one comma-separated file with optional double quotes and
            // newline-ended rows.
            DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_nom.csv'" +
              " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                                  "LINES TERMINATED BY '\\n'"+
                               " FROM prenos.pr_nom ");

            DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_cen.csv'" +
              " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                                  "LINES TERMINATED BY '\\n'"+
                               " FROM prenos.pr_cen ");

            DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_bar.csv'" +
              " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                                  "LINES TERMINATED BY '\\n'"+
                               " FROM prenos.pr_bar_kod ");

            DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_grupa.csv'" +
              " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                                  "LINES TERMINATED BY '\\n'"+
                               " FROM prenos.pr_grupa ");

            DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_brend.csv'" +
              " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                                  "LINES TERMINATED BY '\\n'"+
                               " FROM prenos.pr_brend ");

// **** kopirati sve .csv fajlove u novi dir (privremeni) i zipovati ovaj dir
        opcPutanjaCsv=Opcije.staragod+"prenos";
        // Copies only the .csv files from the staging folder into the archive folder, which
        // ZipDirectory then packs.
        CopyFile.copyDirFilesExt(opcPutanjaCsv,opcPutanjaCsvPrenos,"csv");

        file=new File(lokacija+".zip" );
        // Any existing zip of the same name is removed, so a zip found afterwards comes only from
        // this run.
        if (file.exists()){file.delete();}

        String filename=file.getAbsolutePath();
        boolean zipovano=ZipDirectory.zipDir(opcPutanjaCsvPrenos,filename,"csv");
        SystemOut.println("\n zipovano  "+zipovano);
        // Success needs both the zip file and a true result from zipDir; otherwise the user is
        // told there is nothing to transfer.
        if (file.exists() && zipovano){
             if (aReport.equalsIgnoreCase("ftp")){
             // The remote name is lprenos + "/prenosArtikala" + code + ".zip", for example
             // prenosArtikala3.zip. On error the method returns, so the CSV cleanup below is
             // skipped.
             ConnFtp ftp_con=new ConnFtp(new String[]{"-s", server,username,password},
                     new String[]{lprenos+"/"+"prenosArtikala"+sifras+".zip",filename});
              if (ftp_con.error){SwingUtil.prikaziObavjestenje(this,"Prenos nije završen!");SwingUtil.setFocusTo(txtDatumOd,true);return;}}

// oslobodi hard disk od prenosnih csv fajlova
            file=new File(opcPutanjaCsv+"/pr_nom.csv" );
            // Removes the staging CSVs after delivery; the archive copies and the zip stay in
            // place.
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_cen.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_bar.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_grupa.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_brend.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/prenos.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_komt.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_kupac.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/prenos_kasakredit.csv" );
            if (file.exists()){file.delete();}
            file=new File(opcPutanjaCsv+"/pr_upl.csv" );
            if (file.exists()){file.delete();}

          // Focus returns to the start date, ready for another export with a new range.
          SwingUtil.prikaziObavjestenje(this,"Prenos je završen!");SwingUtil.setFocusTo(txtDatumOd,true);
        } else{SwingUtil.prikaziObavjestenje(this,"Nema podataka za prenos!");SwingUtil.setFocusTo(txtDatumOd,true);}

        }


   }
}
