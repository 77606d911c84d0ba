/*
 * Builds a screen that lists deleted document lines, or deleted summary invoices, for one
 * warehouse of the current company. saEkrana copies the filter fields into instance fields.
 * unosIspravanDo calls it first, then checks the fields in screen order and looks up the article
 * codes behind the barcodes. printPressed calls unosIspravanDo, picks the source table and report
 * from the radio buttons and the button name, and builds a parameterized SQL query. It then loads
 * the result through DataCollector into pom_kartica, lays out the table columns in configureTable
 * and hands the cursor and parameter map to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose input fields sit in the center, source and date-column choices in the west,
 * report buttons in the east and the printer button in the saldo area.
 */
public class PregledPoKorisnikuObrisaneStavke extends IzvjestajMrezaFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDokOd;
    private JTextField txtDokDo;
    private JTextField txtKorisnik;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    /**
     * Parsed filter values, refreshed by saEkrana on every check; zero or null here means the
     * matching filter is left out of the query.
     */
    private Date datumOd = null;
    private Date datumDo =null;
	private int sifras=0;
    private String vrprom="";
    private int dokOd=0;
    private int dokDo=0;
    private String korisnik="";
    private int sifranOd=0;
    private String barOd="";
    private int sifranDo=0;
    private String barDo="";
    private int sklaid=0;
    /**
     * Last barcodes that were looked up, so the nomen lookup runs again only when the barcode text
     * changes.
     */
    private String barOdStari="";
    private String barDoStari="";
    private JRadioButton radioDatum_b;
    private JRadioButton radioDpo;
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    private JRadioButton radioZbirni;
  
    
    private int godina=0;
    /**
     * Cash-table option and its numeric value; a value of 1 makes the cash tables per warehouse,
     * with the warehouse ID appended to the table name.
     */
    boolean opcija_kasas=false;
    int kasas_po_skladistu=0;
    /**
     * If initComponents runs from the superclass constructor, the explicit initializers of
     * opcija_kasas and kasas_po_skladistu run after it and reset them, so reading the option again
     * here restores both values.
     */
    public PregledPoKorisnikuObrisaneStavke(Application aApp) {
        super(aApp, 800, 330);
        setTitle("Obrisane stavke po korisniku");
        unosIspravanDo(this.txtSifras);
        // Starts with an empty cursor model so the table has a model before the first print.
        pom_kartica = new CursorTableModel();
        godina=Procedure.godina_preduzeca;
        tblSpisak.setModel(pom_kartica);
        opcija_kasas=Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        kasas_po_skladistu=(int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        pack();
    }

    /**
     * Creates the input fields and wires their listeners; the option is read here as well because
     * layoutComponentsEast depends on it.
     */
    protected void initComponents() {
    	opcija_kasas=Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        kasas_po_skladistu=(int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        txtSifras = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis=SwingUtil.createReadOnlyTextField(420);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        // Warehouse browse is limited to rows whose SIFRAP equals the current company code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},this.application,"registar.skla"));

        txtVrprom =  SwingUtil.createSelectAllTextField(80, true);
        txtVrprom.setDocument( new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis=SwingUtil.createReadOnlyTextField(420);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom,"VRSTA","VRSTA","NAZIV",application,"servis.vrste_prom"));

        txtDokOd = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtDokOd.setDocument(new NumberDocument(9));
        txtDokOd.addFocusListener(new ProveraUnosaListener(this));
        txtDokDo = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtDokDo.setDocument(new NumberDocument(9));
        txtDokDo.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtKorisnik =  SwingUtil.createSelectAllTextField(501, true);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new StringDocument(20));

        // This pair decides which date column the date range filters on: PB.DPO (entry date) or
        // PB.DATUM_B (deletion date).
        radioDpo = SwingUtil.createJRadioButton("Datum unosa", true);
        radioDatum_b = SwingUtil.createJRadioButton("Datum brisanja", false);

        txtBarOd= SwingUtil.createSelectAllTextField(80, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument( new StringDocument(16));
        // Barcode fields get the article browse; the code and name fields beside them are
        // read-only and filled by unosIspravanDo.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid,godina, potvrda);
        txtSifranOd= SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis=  SwingUtil.createReadOnlyTextField(359);

        txtBarDo= SwingUtil.createSelectAllTextField(80, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument( new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid,godina, potvrda);
        txtSifranDo= SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);
        
        // Source choice: Promet and Predračun select the deleted-line table, and Zbirni switches
        // to the deleted summary invoice query and report.
        radioPromet=SwingUtil.createJRadioButton("Promet", true);
        radioPredrac=SwingUtil.createJRadioButton("Predračun", false);
        radioZbirni = SwingUtil.createJRadioButton("Zbirni", false);
        
    }

    /**
     * Stacks the three source options on top and the two date-column options below them in one
     * bordered panel.
     */
    protected void layoutComponentsWest(Container aContainer) {
    	JPanel panelopcije = createBorderPane();
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
		nizopcija.add(radioPromet);nizopcija.add(radioPredrac);nizopcija.add(radioZbirni);
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija,3,1), BorderLayout.NORTH);
		nizopcija = new ArrayList<>();
		nizopcija.add(radioDpo);nizopcija.add(radioDatum_b);
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija,2,1), BorderLayout.CENTER);
		aContainer.add(panelopcije);
    }
    @Override
    public void saEkrana(){
    	sifras= NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
    	vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
    	dokOd=NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
    	dokDo=NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
    	korisnik=TextUtil.nullIfEmpty(txtKorisnik.getText().trim());
    	datumOd = Util.strToDate(txtDatumOd.getText().trim());
    	datumDo = Util.strToDate(txtDatumDo.getText().trim());
        barOd = txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
        barDo = txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
    }
    @Override
    public boolean unosIspravanDo(Component aControl) {
    	if (aControl == txtSifras) {
			return true;
    	}
    	saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
        // Both conditions are added right before readTab so the skla read is limited to this
        // company and warehouse code.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result=!rs.isEmpty();
        String oznaka=!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
		// A warehouse passes only if it exists and it is not the case that the user's
		// authorization level differs from 4 while OZNAKA is "C"; for example, OZNAKA "c" at level
		// 2 is rejected and at level 4 it is accepted.
		if(result && (!(Procedure.ovlascenje!=4 && oznaka.equalsIgnoreCase("C")))){
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			if (aControl == txtVrprom) {
				// Reaching the transaction-type field overwrites both dates with 01.01. and 31.12.
				// of the company year.
				this.txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
	            this.txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
				return true;
			}
			if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ispravnu vrstu ").append(Nazivi.promjene(false)).append("!").toString());
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
			if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ispravnu vrstu ").append(Nazivi.promjene(false)).append("!").toString());
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
	        // The "from" barcode is resolved through Procedure.nadjiNomenId and the nomen table;
	        // if no row is found, the barcode text itself is parsed as the article code, so "125"
	        // gives 125 and non-numeric text gives 0.
	        if(aControl==txtBarOd){
	            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid,godina, potvrda);
	            return true;
	        }
	        if(txtBarOd.getText().length()>0){
	            if(!barOd.equalsIgnoreCase(barOdStari)){
	                barOdStari=barOd;
	                dodajUslov("ID",Procedure.nadjiNomenId(barOd));
	                CursorTableModel rs1= this.readTab("nomen");
	                result=!rs1.isEmpty();
	                sifranOd=result?rs1.getIntAtCol("SIFRA"):0;
	                txtSifranOd.setText(result?rs1.getStringAtCol("SIFRA"):"");
	                txtSifranOdNatpis.setText(result?rs1.getStringAtCol("NAZIV"):"");
	                if(rs1.isEmpty()){
	                      sifranOd =NumberUtil.strToIntDef(barOd,0);
	                      txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
	                      txtSifranOdNatpis.setText("");
	                }
	            }
	        }else{
	              barOdStari="";
	              sifranOd =NumberUtil.strToIntDef(barOd,0);
	              txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
	              txtSifranOdNatpis.setText("");
	        }
	        // At the "to" barcode step, the field is overwritten with the "from" barcode (or
	        // cleared when there is none) and selected, then validation stops.
	        if(aControl==txtBarDo){
	            txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
	            txtBarDo.selectAll();
	            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid,godina, potvrda);
	            return true;
	        }
	        // Same lookup as for the "from" barcode: a changed barcode is looked up in nomen, and
	        // otherwise its text is parsed as the code.
	        if(txtBarDo.getText().length()>0){
	            if(!barDo.equalsIgnoreCase(barDoStari)){
	                barDoStari=barDo;
	                dodajUslov("ID",Procedure.nadjiNomenId(barDo));
	                CursorTableModel rs1= this.readTab("nomen");
	                result=!rs1.isEmpty();
	               	if(result){
		                    sifranDo=result?rs1.getIntAtCol("SIFRA"):0;
		                    txtSifranDo.setText(result?rs1.getStringAtCol("SIFRA"):"");
		                    txtSifranDoNatpis.setText(result?rs1.getStringAtCol("NAZIV"):"");
	                }else{
		                   sifranDo =NumberUtil.strToIntDef(barDo,0);
		                   txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
		                   txtSifranDoNatpis.setText("");
	                   }
	            }
	        }else{
	              barDoStari="";
	              sifranDo =NumberUtil.strToIntDef(barDo,0);
	              txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
	              txtSifranDoNatpis.setText("");
	        }
	        // Compares the resolved codes, not the barcodes; for example, from 50 with a blank
	        // "to" gives sifranDo 0 and fails here.
	        if(sifranOd>sifranDo){
	            SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
	            SwingUtil.setFocusTo(txtBarDo, true);
	            return false;
	        }
			// Document numbers are only parsed by saEkrana and get no check here.
			if (aControl == txtDokOd) {
				return true;
			}
			if (aControl == txtDokDo) {
				return true;
			}
	        if (aControl == txtDatumOd) {
	            return true;
	        }
	        if (datumOd == null) {
	            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
	            SwingUtil.setFocusTo(txtDatumOd, true);
	            return false;
	        }
	        if (aControl == txtDatumDo) {
	            return true;
	        }
	        if (datumDo == null) {
	            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
	            SwingUtil.setFocusTo(txtDatumDo, true);
	            return false;
	        }
			// Date.after is strict, so equal start and end dates pass.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			if (aControl == txtKorisnik) {
				return true;
			}
	        return true;
		}else{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        if(aName.equalsIgnoreCase("Obrisane stavke kase")){
        	radioPromet.setSelected(true);
        }
        String TABELAB =  "prometb ";
        // Transaction type GR with the cash-table option on reads kasab; Predračun then overrides
        // any earlier choice with predracb.
        if(vrprom!=null && vrprom.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
        	TABELAB = "kasab";
        }
        if(radioPredrac.isSelected()){
        	TABELAB = "predracb ";
        }
		if(radioZbirni.isSelected()){
			aReport = "ObrisaniZbirniRacuni";
		}
        String sql = "";
        ArrayList<Object>params = new ArrayList<>();
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);    
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = this.readTab("skla");
        boolean result=!rs.isEmpty();
        // Local warehouse ID from the skla row, or 0 when no row is found; it is bound to the
        // PB.SKLAID or Z.SKLAID placeholder.
        int sklaid =result?rs.getIntAtCol("ID"):0;
        if(!radioZbirni.isSelected()) {	
			paramsMap.put("sifra_skladista", !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
			paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			// Human-readable filter line for the report, for example "PROMET; VRSTA: GR-<name>;
			// DATUM OD: <d1> DO: <d2>"; each part is added under the same condition that adds its
			// SQL clause.
			paramsMap.put("filteri", (radioPromet.isSelected()?"PROMET":"PREDRAČUN")+
										(vrprom!=null && txtVrpromNatpis.getText().trim().length()>0?"; VRSTA: "+vrprom+"-"+txtVrpromNatpis.getText().trim():"")+
										(sifranOd!=0?"; ARTIKAL OD: "+sifranOd+" DO: "+sifranDo:"")+
										(dokDo!=0?"; DOK OD: "+dokOd+" DO: "+dokDo:"")+
										(datumOd!=null?"; DATUM OD: "+Util.formatDate(datumOd)+" DO: "+Util.formatDate(datumDo):"")+
										(korisnik!=null?"; KORISNIK: "+korisnik:""));	
			String opcije_datum =radioDpo.isSelected()? " PB.DPO ":" PB.DATUM_B ";
			// Parameters are added in the same order as the placeholders appended below:
			// warehouse, document pair, article pair, type, date pair, user; each optional pair
			// uses the same test as its clause.
			params.add(sklaid);
			if(dokDo!=0){
				params.add(dokOd);
				params.add(dokDo);
			}
			if(sifranOd!=0){
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if(vrprom!=null){
				params.add(vrprom);
			}
		        params.add(datumOd);
		        params.add(datumDo);
		        if(korisnik!=null){
		            params.add(korisnik);    
		        }
			if(aName.equalsIgnoreCase("Obrisane stavke po korisniku")) {
				 // The inner select filters and orders the deleted lines; the outer select numbers
				 // them with the MySQL user variable @a, reset to 0 by the derived table a, and
				 // ORDER BY RED keeps that numbering order.
				 sql =new StringBuilder("SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED,T.VRSTA ,T.DOK, T.KOMITENT, T.RBR,T.SIFRA,T.NAZIV,T.KOL,T.CENA,T.RABAT,T.IZNOSRABATA,T.VREDNOST,T.KORISNIK,T.DATUM,T.DATUM_B "
				         + " from (select @a:=0)a,  (SELECT PB.VRPROM VRSTA,PB.DOK,PB.RBR ,PB.DPO DATUM, N.SIFRA,N.NAZIV, N.JM,PB.KOL,PB.MALCEN CENA,PB.IZNMALD VREDNOST, PB.RABVEL RABAT,PB.IZNOSRAB IZNOSRABATA,KOR_B.NAZIV KORISNIK ,PB.DATUM_B, K.SIFRA AS KOMITENT "
				         + " FROM ").append(TABELAB).append(" as PB")
				         .append(" LEFT OUTER JOIN skla AS SKLA ON PB.SKLAID=SKLA.ID")
				         .append(" LEFT OUTER JOIN nomen AS N ON PB.NOMENID=N.ID")
				         .append(" LEFT OUTER JOIN korisnik KOR_B ON PB.SIFKOR=KOR_B.JAVNA")
				         .append(" LEFT OUTER JOIN komt AS K ON PB.KOMTID = K.ID")
				         .append(" WHERE PB.SKLAID = ? ")
				         .append(dokDo != 0 ? " AND (PB.DOK BETWEEN ? AND ?) " : "")
				         .append(sifranOd !=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
				         .append(vrprom != null ? " AND PB.VRPROM = ? " : "")
				         .append(" AND (").append(opcije_datum).append(" BETWEEN ? and ? )")
				         .append(korisnik != null ? " AND KOR_B.NAZIV = ?  " : "")
				         .append(" ORDER BY PB.SKLAID,PB.VRPROM,PB.DOK,PB.SIFKOR  LIMIT 18446744073709551615)T ORDER BY RED").toString();
			}
			
			// The cash report replaces the table chosen above; with per-warehouse tables the
			// warehouse ID is appended, so warehouse ID 7 reads kasab7.
			if(aName.equalsIgnoreCase("Obrisane stavke kase")){
				if(opcija_kasas){
					TABELAB="kasab"+ (kasas_po_skladistu==1?sklaid:"");
				}
				sql= new StringBuilder("SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED,T.VRSTA ,T.DOK, T.KOMITENT, T.RBR,T.SIFRA,T.NAZIV,T.KOL,T.CENA,T.RABAT,T.IZNOSRABATA,T.VREDNOST,T.KORISNIK,T.DATUM,T.DATUM_B  from (select @a:=0)a,  (SELECT PB.VRPROM VRSTA,PB.DOK,PB.RBR ,PB.DPO DATUM, N.SIFRA,N.NAZIV, N.JM,PB.KOL,PB.MALCEN CENA,PB.IZNMALD VREDNOST, PB.RABVEL RABAT,PB.IZNOSRAB IZNOSRABATA,KOR_B.NAZIV KORISNIK ,PB.DATUM_B, K.SIFRA AS KOMITENT  FROM ")
						.append(TABELAB).append(" as PB")
						.append(" LEFT OUTER JOIN skla AS SKLA ON PB.SKLAID=SKLA.ID")
						.append(" LEFT OUTER JOIN nomen AS N ON PB.NOMENID=N.ID")
						.append(" LEFT OUTER JOIN korisnik KOR_B ON PB.SIFKOR=KOR_B.JAVNA")
						.append(" LEFT OUTER JOIN komt AS K ON PB.KOMTID = K.ID")
						.append(" WHERE PB.SKLAID = ? ")
						.append(dokDo != 0 ? " AND (PB.DOK BETWEEN ? AND ?) " : "")
						.append(sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						.append(vrprom != null ? " AND PB.VRPROM = ? " : "")
						.append(" AND (").append(opcije_datum).append(" BETWEEN ? and ? )")
						.append(korisnik != null ? " AND KOR_B.NAZIV = ?  " : "")
						.append(" ORDER BY PB.SKLAID,PB.VRPROM,PB.DOK,PB.SIFKOR  LIMIT 18446744073709551615)T ORDER BY RED").toString();
			}
		}
		  // Summary mode clears the article and user fields and filters by warehouse, company
		  // year, optional summary number range and deletion date; its parameters follow the same
		  // placeholder order.
		  if(radioZbirni.isSelected()) {
			  	txtBarOd.setText("");
		        txtBarDo.setText("");
		        txtSifranOd.setText("");
		        txtSifranDo.setText("");
		        txtKorisnik.setText("");
		        params.add(sklaid);
		        params.add(Procedure.godina_preduzeca);
		        if(dokDo!=0){
					params.add(dokOd);
					params.add(dokDo);
				}
		        params.add(datumOd);
		        params.add(datumDo);
		        sql =new StringBuilder("SELECT S.SIFRA, S.NAZIV, Z.ZBIRNI, Z.OTPREMNICA_B, KO.IME, Z.DATUM_B FROM zbirnib AS Z")
		        		.append(" LEFT OUTER JOIN skla AS S ON S.ID=Z.SKLAID ")
		        		.append(" LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=Z.KORISNIK")
		        		.append(" WHERE Z.SKLAID=? AND Z.GODINA= ?")
		        		.append(dokDo != 0 ? " AND (Z.ZBIRNI BETWEEN ? AND ?) " : "")
		        		.append(" AND Z.DATUM_B BETWEEN ? AND ?").toString();
		  }
		  
        // The cursor must be replaced before configureTable, which sizes columns from it; the
        // report name is set first because the title lookup uses it.
        pom_kartica=DataCollector.vratiKursorZa(sql, params);
        super.panelS.repaint();
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
        super.printPressed(aControl,aName,aReport);
    }

    /**
     * Each row starts with a 92-wide label; the 339-wide "do:" labels push the range ends into a
     * second column.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(new StringBuilder("Vrsta ").append(Nazivi.promjene(true)).toString(), 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 92));
        row.add(this.txtBarOd);
        row.add(this.txtSifranOd);
        row.add(this.txtSifranOdNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 92));
        row.add(this.txtBarDo);
        row.add(this.txtSifranDo);
        row.add(this.txtSifranDoNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok od:", 92));
        row.add(txtDokOd);
        row.add(SwingUtil.createJLabel("do:", 339));
        row.add(txtDokDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 339));
        row.add(txtDatumDo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 92));
        row.add(txtKorisnik);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Both buttons use the same report layout; the action name reaches printPressed as aName and
     * chooses the query, and the cash button appears only when the option is on with value 1.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj=createGridPane(0,1);
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Obrisane stavke po korisniku", "IzvPregledPoKorObrStavke")));
        if(opcija_kasas && kasas_po_skladistu==1){
            panelIzvjestaj.add(createButton(new DoActionMreza(this,"Obrisane stavke kase","IzvPregledPoKorObrStavke")));
        }
        aContainer.add(panelIzvjestaj);
    }

    /**
     * Adds the printer button tied to the warehouse field and a wide blank label after it.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelGlavni =createGridPane(0,1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", this.txtSifras)));
        row.add(SwingUtil.createJLabel(" ", 890));
        panelGlavni.add(row);
        aContainer.add(panelGlavni);

    }

    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() ==0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh, for example 25 * 1.2 gives 30.
        tblSpisak.setRowHeight((int)(25*Procedure.fh));
        if(radioZbirni.isSelected()) {
			SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 60, 85);
	        SwingUtil.setColumn(tblSpisak, "NAZIV", 60, 120, 200);
	        SwingUtil.setColumn(tblSpisak, "ZBIRNI", 35, 60, 100);
	        SwingUtil.setColumn(tblSpisak, "OTPREMNICA_B", "OTPREMNICA", 30, 60, 100);
	        SwingUtil.setColumn(tblSpisak, "IME", 60, 150, 300);
	        SwingUtil.setColumn(tblSpisak, "DATUM_B", 60, 150, 300);
		}else {
	        SwingUtil.setColumn(tblSpisak, "RBR",  20, 25, 85);
	        SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 30, 40);
	        SwingUtil.setColumn(tblSpisak, "DOK", 35, 40, 85);
	        SwingUtil.setColumn(tblSpisak, "KOMITENT", 35,40, 85);
	        SwingUtil.setColumn(tblSpisak, "RED", 30,35, 85);
	        SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40,50, 60);
	        SwingUtil.setColumn(tblSpisak, "NAZIV", 110, 150, 350);
	        SwingUtil.setColumn(tblSpisak, "KOL", 35, 70, 100);
	        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 40, 80, 100);
	        SwingUtil.setColumn(tblSpisak, "RABAT", 40, 60, 100);
	        // Zero widths hide IZNOSRABATA while keeping it in the model for the report.
	        SwingUtil.setColumn(tblSpisak, "IZNOSRABATA", 0, 0, 0);
	        SwingUtil.setColumn(tblSpisak, "VREDNOST", Nazivi.VRIJEDNOST(false), 40, 60, 100);
	        SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 60, 100);
	        SwingUtil.setColumn(tblSpisak, "DATUM", 45, 70, 100);
	        SwingUtil.setColumn(tblSpisak, "DATUM_B", 60, 120, 200);
		}
        super.configureTable();
    }

}
