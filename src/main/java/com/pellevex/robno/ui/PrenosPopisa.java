/*
 * Collects a warehouse, an optional change type, a date range and a target location, checks them,
 * and exports matching `popis`/`popiss` rows for a USB stick or an FTP server. `saEkrana` copies
 * the text fields into the instance fields, and both `unosIspravanDo` and `printPressed` depend on
 * those values. A transfer first empties the `prenos` staging tables and old CSV files. It then
 * fills the tables with INSERT … SELECT queries, has the database write `prenos.prenos` as CSV,
 * and copies the CSV files to the archive folder. Finally it zips that folder and, for FTP,
 * uploads the zip, optionally wrapping the upload in `rasphone.exe` runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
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
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosPopisa extends IzvjestajFrame {
    
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Input values read by `saEkrana` and shared by validation and transfer; in FTP mode
	 * `printPressed` overwrites `lokacija` with a local path built from the warehouse code.
	 */
	private String lokacija="";
	private int sifras=0;
	private String vrprom="";
	private Date datumOd=null;
	private Date datumDo=null;
	
	
	
    /**
     * The warehouse field gets focus after packing, because the validation chain starts from the
     * warehouse field.
     */
    public PrenosPopisa(Application aApp) {
        super(aApp);
        setTitle("Prenos podataka");
        pack();
        SwingUtil.setFocusTo(txtSifras,true);
    }
    
    /**
     * The documents limit input length: location to 100 characters, warehouse code to 3 digits and
     * change type to 2 characters. Each code field is paired with a read-only field that shows the
     * looked-up name, and `unosIspravanDo` reads that name field.
     */
    protected void initComponents() {
        txtLokacija = SwingUtil.createSelectAllTextField(235,true);
        txtLokacija.setDocument(new StringDocument(100));
        txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        // The browse list for warehouses is restricted by a `WHERE SIFRAP=` condition on the
        // current company code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
        txtVrprom = SwingUtil.createSelectAllTextField(30,true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom,"VRSTA","VRSTA","NAZIV",application,"servis.vrste_prom"));
        txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
  
   }
    
    /**
     * Four rows go into a 4x1 grid; the location field is prefilled from `Opcije.lprenos`, so a
     * stored default is shown before the user picks a folder.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content = createGridPane(4,1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",100));
        row.add(txtLokacija);
        txtLokacija.setText(Opcije.lprenos);
        // The folder button sends the action key "izbor", which `printPressed` handles before any
        // validation.
        row.add(createButton(new IconDoAction(this,"","izbor","osnova/open16.png")));
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:",100));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));   
        row.add(txtDatumDo);   
        content.add(row);        
  
       
        aContainer.add(content);
    }
    /**
     * The two buttons pass the action keys "usb" and "ftp", which `printPressed` compares
     * case-insensitively to choose the transfer mode.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1,2);
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-USB","usb")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-INTERNET","ftp")));
        aContainer.add(content);
    }
    protected void layoutComponentsWest(Container aContainer) {
    }
    protected void layoutComponentsEast(Container aContainer) {
    }
    /**
     * `strToIntDef` turns a blank or non-numeric warehouse code into 0, which validation rejects.
     * Later checks treat a null `vrprom` as "no change type chosen" and a null `lokacija` as "no
     * location".
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }
    /**
     * Validates step by step in screen order: when `aControl` is one of the fields being left,
     * only the fields before it are checked. For example, leaving `txtDatumOd` checks the
     * warehouse and the change type but not the date itself. Any other control, such as a transfer
     * button, checks every field and the date order.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl==txtSifras) return true;
        saEkrana();
        if (sifras == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // An empty name field beside a nonzero code is treated as a warehouse code that was not
        // found.
        if (txtSifrasNatpis.getText().length()==0){
            JOptionPane.showMessageDialog(this,"Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        if (aControl==txtVrprom) return true;
        // The change type is optional, so it is checked only when something was typed; a typed
        // code whose name field stays empty is rejected.
        if (vrprom!=null&& txtVrpromNatpis.getText().length()==0){
            JOptionPane.showMessageDialog(this,"Unesite ispravnu vrstu promjene !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        if (aControl==txtDatumOd) return true;
        if (datumOd==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        if (aControl==txtDatumDo) return true;
        if (datumDo==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo,true);
            return false;
        }
        // Only a start date after the end date is rejected, so a one-day range with equal dates
        // passes.
        if (datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;        
        }
        return true;
    }
    /**
     * Handles all three buttons. "izbor" only picks a folder. "usb" and "ftp" validate the input,
     * rebuild the staging data, write and copy the CSV, zip it, and for "ftp" also upload it.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        
      //**IZBOR FAJLA**//
        if (aReport.equalsIgnoreCase("izbor")) {
        	// The dialog starts from `lokacija` as last read by `saEkrana`, not from the current
        	// text of the field.
        	IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),lokacija,true);
        	if (ifd.execute()){
        		txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") +"/PRENOS");
        		SwingUtil.setFocusTo(txtSifras,true);
        	}
        	return;
        }
      //**IZBOR FAJLA-KRAJ**//  
        
        
        if (!unosIspravanDo(aControl)) return; 
        // Only USB needs a typed location, because the FTP branch builds its own local path.
        if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        
        String server="",username="",password="",lprenos="";
        boolean dial = false;
        // `opcPutanjaCsv` is the CSV working folder under `Opcije.staragod`, and
        // `opcPutanjaCsvPrenos` is the archive folder that receives the copied CSV files and is
        // zipped.
        String opcPutanjaCsv = Opcije.staragod+"prenos/";
        String opcPutanjaCsvPrenos = Opcije.arhiva;
       //****FTP****//
        if (aReport.equalsIgnoreCase("ftp")){
            // Loads the FTP settings row for the current company; without a row the method returns
            // silently, with no message.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            CursorTableModel ctm = readTab("ftp");
            boolean result = !ctm.isEmpty();
            if (result==false){
                return;
            }
            server =result?ctm.getStringAtCol("SERVER"):"";
            username =result?ctm.getStringAtCol("USERNAME"):"";
            password =result?ctm.getStringAtCol("PASSWORD"):"";
            lprenos =result?ctm.getStringAtCol("LPRENOS"):"";
            dial =result?ctm.getBoolEunAtCol("DIAL").booleanValue():false;
            // The local zip path depends on the warehouse code; for example, warehouse 5 gives
            // `staragod + "prenos/prenos5"`, so the zip is `…/prenos5.zip`, matching the remote
            // file name used at upload.
            lokacija=opcPutanjaCsv+"prenos"+sifras;
        }
       //****FTP-KRAJ****//
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel rs = readTab("skla");
        boolean result= !rs.isEmpty();
        int sklaid=result?rs.getIntAtCol("ID"):0;
        boolean opcPrenosBarNe = Opcija.ukljuceno(Opcija.PRENOS_BEZ_BARKODA);
        boolean opcPrenJedanSmjer = Opcija.ukljuceno(Opcija.PRENOS_JEDAN_SMJER);
        //****BRISANJE DATOTEKA****//
        DataDoCode.izvrsiKod("delete from prenos.prenos");
        DataDoCode.izvrsiKod("delete from prenos.pr_nom");
        DataDoCode.izvrsiKod("delete from prenos.pr_komt");
        DataDoCode.izvrsiKod("delete from prenos.pr_cen");
        DataDoCode.izvrsiKod("delete from prenos.pr_upl");
        DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
        // Removes CSV files left in the working folder by an earlier run.
        File file = new File(opcPutanjaCsv+"/prenos.csv");
        SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
        if (file.exists())
            file.delete();
        file = new File(opcPutanjaCsv+"/pr_nom.csv");
        if (file.exists())
            file.delete();
        file = new File(opcPutanjaCsv+"/pr_komt.csv");
        if (file.exists())
            file.delete();
        file = new File(opcPutanjaCsv+"/pr_cen.csv");
        if (file.exists())
            file.delete();
        file = new File(opcPutanjaCsv+"/pr_upl.csv");
        if (file.exists())
            file.delete();
        
        file = new File(opcPutanjaCsv+"/pr_bar.csv");
        if (file.exists())
            file.delete();
        //****BRISANJE-KRAJ****//
        
        ArrayList<Object> params = new ArrayList<Object>();
        // The parameters must follow the order of the `?` placeholders: warehouse ID, then the
        // change type only under the same condition that adds `P.VRPROM = ?` to the WHERE clause,
        // then the two BETWEEN dates.
        params.add(sklaid);
        if (vrprom!=null && !Opcije.dzs && !opcPrenJedanSmjer) params.add(vrprom);
        params.add(datumOd);
        params.add(datumDo);
        // With the `apoteka` option, five extra amount columns are added; they are raw per-row
        // values in dzs or one-direction mode and are summed otherwise, matching whether the main
        // query groups.
        String sqlprenosApoteka=Opcije.apoteka?(Opcije.dzs||opcPrenJedanSmjer?"PS.IPARC,":"SUM(PS.IPARC) IPARC,")+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.PPARC,":"SUM(PS.PPARC) PPARC,")+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.RAZLIKA,":"SUM(PS.RAZLIKA) RAZLIKA,")+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.DOPLATA,":"SUM(PS.DOPLATA) DOPLATA,")+	
                (Opcije.dzs||opcPrenJedanSmjer?"PS.TAKSAP,":"SUM(PS.TAKSAP) TAKSAP,"):"";
        // In dzs mode `DOK` is the stored document number, otherwise it is the posting date
        // formatted as yymmdd. `POMNULA` is `SKLAID - SKLAID`, which is 0 for each row whose
        // `SKLAID` is not null.
        String sql= "SELECT S.SIFRAP,S.SIFRA SIFRAS,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,"+
                (Opcije.dzs?"P.DOK,":"DATE_FORMAT(P.DPO,'%y%m%d') DOK,")+"P.VRPROM, "+
                " PS.RBR, P.DPO,P.DPOR,N.SIFRA SIFRAN,"+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.KOL,":"SUM(PS.KOL) KOL,")+
                "PS.STARA,PS.NABCEN,PS.IZND,PS.FAKTCEN,"+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.IZNFAKT,":"SUM(PS.IZNFAKT) IZNFAKT,")+
                " PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.RAZCEN, "+
                " PS.IZNRAZD,PS.MALCEN,"+(Opcije.dzs||opcPrenJedanSmjer?"PS.IZNMALD,":"SUM(PS.IZNMALD) IZNMALD,")+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.IZPDV,":"SUM(PS.IZPDV) IZPDV,")+
                (Opcije.dzs||opcPrenJedanSmjer?"PS.ULPDV,":"SUM(PS.ULPDV) ULPDV,")+"PS.ULPDVTROS, "+
                " PS.PDV,P.VALUTA,IF(ISNULL(PR.SIFRA),'0',PR.SIFRA) PRS,PS.OZN2,PS.RABAT,PS.IZNRABAT,PS.AKCIZA, "+
                " PS.TAKSA,PS.RABVEL,PS.IZNOSRAB,PO.SIFRA SIFPOR,P.RACUN,KOR.JAVNA SIFKOR, "+
                "P.OPIS,P.SMJENA,P.G_R,P.KASA_SAT,P.KASA_MIN,COALESCE(PS.DATUM_U,'')DATUM_U,"+
                "P.KARTICA,IF(ISNULL(PROIZ.SIFRA),'0',PROIZ.SIFRA) PROIZVOD, "+
                " IF(ISNULL(F.SIFRA),'0',F.SIFRA) FAZA,P.BR_NAL,"+sqlprenosApoteka+"(P.SKLAID-P.SKLAID)POMNULA "+
                " FROM popis AS P "+
                " LEFT OUTER JOIN popiss AS PS ON P.ID=PS.PROMETID"+
                " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                " LEFT OUTER JOIN skla AS PR ON P.PRSID=PR.ID"+
                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                +" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
                " LEFT OUTER JOIN porez AS PO ON PS.POREZID=PO.ID"+
                " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
                +" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
                " LEFT OUTER JOIN nomen AS PROIZ ON PS.PROIZVODID=PROIZ.ID"+        		
                " WHERE P.SKLAID = ?  "
                +(Opcije.dzs?" AND P.VRPROM NOT IN('GR','IZ') ":opcPrenJedanSmjer?"":vrprom!=null?" AND P.VRPROM = ? ":" AND P.VRPROM IN('GR','IZ') ")
                +" AND (P.DPO BETWEEN ? and ? )"
                +(Opcije.dzs||opcPrenJedanSmjer?" ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ":" GROUP BY P.DPO,N.SIFRA,PS.MALCEN ");
        //****SQL POPIS****///
        
        if (!DataDoCode.izvrsiKod("INSERT INTO prenos.prenos "+ sql,params)){
            // Reached when `izvrsiKod` reports false for the main insert; nothing is written or
            // copied afterwards.
            SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return;
        }
        // Outside dzs mode, a temporary auto-increment ID numbers the staged rows 1..n, the
        // numbers are copied into `RBR`, and the column is dropped. This is needed because
        // grouping leaves `RBR` from an arbitrary source row.
        if(!Opcije.dzs){
            //** DODAJEMO AUTO_INCREMENT POLJE ID U TABELU prenos.prenos
            DataDoCode.izvrsiKod("alter table `prenos`.`prenos` add column `ID` int (11)  NOT NULL AUTO_INCREMENT  after `POMNULA`, add primary key(`ID` )");
            //** UPDATOVALI SMO IZVEHTAJ U CILJU PROMIJENE REDNIH BROJEVA
            DataDoCode.izvrsiKod("UPDATE prenos.prenos set RBR=ID");
            //** BRISEMO KOLONU ID U IZVEJTAJU
            DataDoCode.izvrsiKod("alter table `prenos`.`prenos` drop column `ID`");
        }
        //*NOMEN*//
        if(Opcije.dzs||opcPrenJedanSmjer){
            // Stages each distinct article used by the selected documents, with its tax, subgroup
            // and group codes.
            sql="SELECT  DISTINCT S.SIFRAP,N.SIFRA,N.NAZIV,N.KOMPAK,POR.SIFRA SIFPOR,"+
                    "  N.JM,N.CENA,N.CENAM,N.AKCIZA,N.PAK,N.MALCEN,N.VELEP2,N.MAXZAL,N.MINZAL,N.TAKSA,PG.SIFRA PODKL,GR.SIFRA KLASA,"+
                    "N.BREND,N.BAR_KOD,N.KATBROJ,('')SIFPOR1,N.FAB_BROJ,(P.SKLAID-P.SKLAID)POMNULA "+
                    " FROM popis AS P "+
                    " LEFT OUTER JOIN popiss AS PS ON P.ID=PS.PROMETID"+
                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
                    " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                    " LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID"+
                    " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID"+
                    " LEFT OUTER JOIN grupa AS GR ON N.GRUPAID=GR.ID"+
                    " LEFT OUTER JOIN komt AS PROIZ ON N.SIFRAPRID=PROIZ.ID"+
                    " LEFT OUTER JOIN komt AS UVOZ ON N.SIFRAPRID=UVOZ.ID"+
                    " WHERE P.SKLAID = ? "
                    +(Opcije.dzs?" AND P.VRPROM NOT IN('GR','IZ') ":opcPrenJedanSmjer?"":vrprom!=null?" AND P.VRPROM = ? ":" AND P.VRPROM IN('GR','IZ') ")
                    +" AND (P.DPO BETWEEN ? and ? )"+
                    " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ";
            // A failure here also ends the transfer before any CSV is written.
            if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nom "+sql,params)){
                SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return;
            }
        }
        //**CENOVNIK*//
        if(Opcije.dzs||opcPrenJedanSmjer){
            // Stages the warehouse price-list row for each article, one row per article through
            // `GROUP BY N.ID`.
            sql="SELECT   S.SIFRAP,(N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,C.MAXZAL,C.MINZAL,C.NABCENA,C.PRODCENA,(P.SKLAID-P.SKLAID)POMNULA "+
                    " FROM popis AS P "+
                    " LEFT OUTER JOIN popiss AS PS ON PS.PROMETID=P.ID"+
                    " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
                    " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID AND N.ID=C.NOMENID "+
                    " WHERE P.SKLAID = ?  "+(Opcije.dzs?" AND P.VRPROM NOT IN('GR','IZ') ":opcPrenJedanSmjer?"":vrprom!=null?" AND P.VRPROM = ? ":" AND P.VRPROM IN('GR','IZ') ")+
                    " AND (P.DPO BETWEEN ? AND ?) "+
                    " GROUP BY N.ID ";
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_cen "+ sql,params);
        }
        //** KOMT**//
        if(Opcije.dzs||opcPrenJedanSmjer){
            // Stages each distinct business partner referenced by the selected documents, ordered
            // by partner ID.
            sql="SELECT  DISTINCT S.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM,K.TEL,K.ADRESA,K.PUTNIK,"+
                    "  K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,(P.SKLAID-P.SKLAID)POMNULA,('')PDVBROJ "+
                    " FROM popis AS P "+
                    " LEFT OUTER JOIN popiss AS PS ON PS.PROMETID=P.ID"+
                    " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                    " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
                    " WHERE P.SKLAID = ?  "+(Opcije.dzs?" AND P.VRPROM NOT IN('GR','IZ') ":opcPrenJedanSmjer?"":vrprom!=null?" AND P.VRPROM = ? ":" AND P.VRPROM IN('GR','IZ') ")+
                    " AND (P.DPO BETWEEN ? and ? )"+" HAVING K.SIFRA<>isnull(K.SIFRA) "+
                    " ORDER BY K.ID ";
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt "+ sql,params);
            SwingUtil.setFocusTo(txtDatumOd,true);
        }
        //**BAR_KOD
        if(Opcije.dzs||opcPrenJedanSmjer){
            // Bar codes are staged only when the "transfer without bar codes" option is off.
            if ((!opcPrenosBarNe)){
                sql="SELECT   (N.SIFRAP)SIFRAP,B.KOD,(N.SIFRA)SIFRAN,B.VRSTA,(P.SKLAID-P.SKLAID)POMNULA "+
                        " FROM popis AS P "+
                        " LEFT OUTER JOIN popiss AS PS ON PS.PROMETID=P.ID"+
                        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
                        " LEFT OUTER JOIN bar_kod AS B ON  N.ID=B.NOMENID "+
                        " WHERE P.SKLAID = ? "+(Opcije.dzs?" AND P.VRPROM NOT IN('GR','IZ') ":opcPrenJedanSmjer?"":vrprom!=null?" AND P.VRPROM = ? ":" AND P.VRPROM IN('GR','IZ') ")+
                        " AND (P.DPO BETWEEN ? AND ?) "+" HAVING B.KOD<>isnull(B.KOD) ";
                DataDoCode.izvrsiKod("INSERT INTO prenos.pr_bar_kod "+ sql,params);
            }
        }
        opcPutanjaCsv = "prenos/";
        // The database server writes the file itself to a path relative to the server; INTO
        // OUTFILE fails if the file already exists.
        DataDoCode.izvrsiKod("SELECT * INTO OUTFILE " +
                "'"+opcPutanjaCsv+"prenos.csv'"+
                " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
                "LINES TERMINATED BY '\\n'"+
                " FROM prenos.prenos "
        );
        // Every `.csv` file in the working folder is copied into the archive folder, which is then
        // zipped.
        opcPutanjaCsv = Opcije.staragod+"prenos";
        //**** KOPIRANJE U  USB ****//
        CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");
        // An old zip with the same name is deleted first, so the existence check below reflects
        // only this run.
        file = new File(lokacija+".zip");
        if (file.exists())
         file.delete();
        String filename = file.getAbsolutePath();
        boolean zipovano =  ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename,"csv");
        SystemOut.println("\n zipovano  "+zipovano);
        // Success requires both the zip call's result and the file on disk; otherwise the final
        // "no data" message is shown.
        if (file.exists() && zipovano){
            if (aReport.equalsIgnoreCase("ftp")){
                // With dial-up enabled, `rasphone.exe` is started and waited for before the
                // upload. Exceptions are only printed, and the upload is still attempted.
                if(dial){
                    try {
                        Process p = Runtime.getRuntime().exec("rasphone.exe ");
                        p.waitFor();
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
				
                // The first array passes the `-s` flag with the server and credentials. The second
                // names the remote target, the transfer folder plus `prenos<warehouse>.zip`, and
                // the local zip file.
                ConnFtp ftp_con = new ConnFtp(new String[]{"-s",server,username,password},new String[]{lprenos+"/"+
                        "prenos"+sifras+".zip", filename});
                // After a failed upload, `rasphone.exe` runs again when dial-up is enabled, and
                // the method returns without the success message.
                if (ftp_con.error){
                    SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije "+Nazivi.uspjela(false)+"!");
                    if(dial){
                        try {
                            Process p = Runtime.getRuntime().exec("rasphone.exe ");
                            p.waitFor();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SwingUtil.setFocusTo(txtDatumOd,true);
                    return;        
                }
            }
            // USB transfers reach this point right after zipping; FTP transfers reach it only
            // after an upload without error.
            SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
            if (aReport.equalsIgnoreCase("ftp"))
                if(dial){
                    try {
                        Process p = Runtime.getRuntime().exec("rasphone.exe ");
                        p.waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            SwingUtil.setFocusTo(txtDatumOd,true);
            return;		 	
        }
        // Reached when zipping failed or produced no file.
        SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
        SwingUtil.setFocusTo(txtDatumOd,true);
    }
}
