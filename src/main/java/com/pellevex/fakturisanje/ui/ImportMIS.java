/*
 * Imports invoice headers from an XML file into an in-memory table, checks each row, and posts the
 * valid ones as item rows of the "fakt" table. printPressed is the single entry point and branches
 * three ways: "izbor" picks the file, the "Prikaži" action loads and checks it, and any other
 * action posts the loaded rows. Loading fills pom_kartica and sets column "51" to 1 for a postable
 * row or 0 for a rejected one. Posting reads that flag, so a file must be loaded before posting.
 * Every posting run, whether it succeeds or fails, ends with one record in "kontrola_prenos".
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.xml.sax.SAXException;

/**
 * The radio buttons choose the document kind: invoices, credit notes ("Odobrenja") or debit notes
 * ("Zaduženja"), each in a domestic form and an INO form. That choice decides the document number
 * prefix, the PDV filter and the number of item lines written for each document.
 */
public class ImportMIS extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 3461800109820739575L;

    /**
     * skla is the warehouse code typed by the user, with 0 meaning missing. sklaid is that
     * warehouse's row ID, looked up in printPressed, and it is the SKLAID key of every fakt row
     * and of the control record.
     */
    private int skla;
    private int sklaid;
    private int sifrau = 0;
    private int sifrauBrand = 0;
    private int sifrauMediaPlan = 0;
    private int sifrauPeriod = 0;

    /**
     * brojDokumenata counts every loaded row, rejected ones included. brojProknjizenihDokumenata
     * counts only the documents posted in full. Both end up in the control record as "posted od
     * loaded".
     */
    private int brojDokumenata;
    private int brojProknjizenihDokumenata;

    private String lokacija = "C:/";
    
    /**
     * Set only by the posting loop to the earliest and latest DATUM of the loaded rows. They are
     * written to the control record, so they stay null until the first posting run.
     */
    private Date datumOd = null;
    private Date datumDo = null;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrau;
    private JTextField txtSifrauNatpis;
    private JTextField txtSifrauBrand;
    private JTextField txtSifrauBrandNatpis;
    private JTextField txtSifrauMediaPlan;
    private JTextField txtSifrauMediaPlanNatpis;
    private JTextField txtSifrauPeriod_Klijent;
    private JTextField txtSifrauPeriod_KlijentNatpis;
    private JLabel lblPeriodKlijentNatpis;
    private JRadioButton checkFakture;
    private JRadioButton checkFaktureIno;
    private JRadioButton checkOdobrenja;
    private JRadioButton checkOdobrenjaIno;
    private JRadioButton checkZaduzenja;
    private JRadioButton checkZaduzenjaIno;
    private JTextField txtLokacija;
    
    /**
     * The loaded and checked rows, shared by the load branch, the posting branch, configureTable
     * and onItemSelect. Posting refuses to run while it is empty.
     */
    private CursorTableModel pom_kartica;

    /**
     * The frame height grows with Procedure.fh. For example, fh = 1 gives 190 + 130 = 320.
     */
    public ImportMIS(Application aApp) {
        super(aApp, 380, 190 + (int) (130 * Procedure.fh));
        setTitle("Import podataka");
        pack();
    }

    @Override
    protected void initComponents() {
    	// The table model starts out with no loaded rows, which is what makes posting ask for a
    	// file first.
    	pom_kartica = new CursorTableModel();

        // Fakture, Odobrenja and Zaduženja start out selected. Every later test checks the
        // domestic and INO button of one kind together, as in checkFakture || checkFaktureIno.
        checkFakture = SwingUtil.createJRadioButton("Fakture", true);
        checkFakture.addActionListener(this);
        checkFaktureIno = SwingUtil.createJRadioButton("Fakture INO", false);
        checkFaktureIno.addActionListener(this);
        checkOdobrenja = SwingUtil.createJRadioButton("Odobrenja", true);
        checkOdobrenja.addActionListener(this);
        checkOdobrenjaIno = SwingUtil.createJRadioButton("Odobrenja INO", false);
        checkOdobrenjaIno.addActionListener(this);
        checkZaduzenja = SwingUtil.createJRadioButton("Zaduženja", true);
        checkZaduzenja.addActionListener(this);
        checkZaduzenjaIno = SwingUtil.createJRadioButton("Zaduženja INO", false);
        checkZaduzenjaIno.addActionListener(this);
        
        // Each code field gets lookup listeners that fill read-only caption fields from the
        // database. Validation takes an empty caption to mean the code was not found.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // The warehouse code fills two captions from SKLA: the name and the warehouse type.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // Each of the four service fields fills its caption from the NAZIV column of USLUGA. That
        // caption text is later copied into the OPIS of the matching item line.
        txtSifrau = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrau.addFocusListener(new ProveraUnosaListener(this));
        txtSifrauNatpis = SwingUtil.createReadOnlyTextField(235);
        txtSifrau.addFocusListener(new NazivPoKljucuListener(txtSifrau, txtSifrauNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtSifrau.addKeyListener(KeyListeners.browseUsluga(txtSifrau, application));

        txtSifrauBrand = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrauBrand.addFocusListener(new ProveraUnosaListener(this));
        txtSifrauBrandNatpis = SwingUtil.createReadOnlyTextField(235);
        txtSifrauBrand.addFocusListener(new NazivPoKljucuListener(txtSifrauBrand, txtSifrauBrandNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtSifrauBrand.addKeyListener(KeyListeners.browseUsluga(txtSifrauBrand, application));

        txtSifrauMediaPlan = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrauMediaPlan.addFocusListener(new ProveraUnosaListener(this));
        txtSifrauMediaPlanNatpis = SwingUtil.createReadOnlyTextField(235);
        txtSifrauMediaPlan.addFocusListener(new NazivPoKljucuListener(txtSifrauMediaPlan, txtSifrauMediaPlanNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtSifrauMediaPlan.addKeyListener(KeyListeners.browseUsluga(txtSifrauMediaPlan, application));

        txtSifrauPeriod_Klijent = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrauPeriod_Klijent.addFocusListener(new ProveraUnosaListener(this));
        txtSifrauPeriod_KlijentNatpis = SwingUtil.createReadOnlyTextField(235);
        txtSifrauPeriod_Klijent.addFocusListener(new NazivPoKljucuListener(txtSifrauPeriod_Klijent, txtSifrauPeriod_KlijentNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtSifrauPeriod_Klijent.addKeyListener(KeyListeners.browseUsluga(txtSifrauPeriod_Klijent, application));

        lblPeriodKlijentNatpis = SwingUtil.createJLabel("Usluga za period:", 150);
        
        // The location field accepts up to 400 characters. The load path accepts it only when it
        // ends in ".xml".
        txtLokacija = SwingUtil.createSelectAllTextField(271, true);
        txtLokacija.setDocument(new StringDocument(400));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    	lblPeriodKlijentNatpis.setText(checkFakture.isSelected() || checkFaktureIno.isSelected() ? "Usluga za period:" :"Usluga za klijenta:");
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // Adds the posting button. Its action name is not "Prikaži", so printPressed sends it to
        // the posting branch.
        row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        row.add(SwingUtil.createJLabel(" ", 870));
        aContainer.add(row);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The six buttons go into one radio pane of six rows and one column, in the same order as
        // the fields.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(checkFakture);
        rBtns.add(checkFaktureIno);
        rBtns.add(checkOdobrenja);
        rBtns.add(checkOdobrenjaIno);
        rBtns.add(checkZaduzenja);
        rBtns.add(checkZaduzenjaIno);
        aContainer.add(SwingUtil.createRadioGroupPane(rBtns, 6, 1));
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 150));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga:", 150));
        row.add(txtSifrau);
        row.add(txtSifrauNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga za brand:", 150));
        row.add(txtSifrauBrand);
        row.add(txtSifrauBrandNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga za media plan:", 150));
        row.add(txtSifrauMediaPlan);
        row.add(txtSifrauMediaPlanNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(lblPeriodKlijentNatpis);
        row.add(txtSifrauPeriod_Klijent);
        row.add(txtSifrauPeriod_KlijentNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 150));
        row.add(txtLokacija);
        // The location starts with the value of the Opcije.lprijem option. The icon button beside
        // it raises the "izbor" report, which opens the file chooser.
        txtLokacija.setText(Opcije.lprijem);
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);
        aContainer.add(content);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks the fields top to bottom and stops with true as soon as it reaches aControl, so
        // leaving a field checks only the fields above it. For example, leaving txtSifrau checks
        // only the warehouse. Passing null checks every field.
        saEkrana();

        // The warehouse is the first field, so leaving it checks nothing. Its own lookup runs
        // through the focus listeners instead.
        if (aControl == txtSifras) {
            return true;
        }
        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The warehouse caption is trimmed before it is tested. The service captions below are
        // tested untrimmed.
        if (skla != 0) {
            if (txtSifrasNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }

        // The service, brand and media plan checks run the same way: a code of 0 means missing,
        // and an empty caption means the code was not found.
        if (aControl == txtSifrau) {
            return true;
        }
        if (sifrau == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge!");
            SwingUtil.setFocusTo(txtSifrau, true);
            return false;
        }
        if (txtSifrauNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge!");
            SwingUtil.setFocusTo(txtSifrau, true);
            return false;
        }

        if (aControl == txtSifrauBrand) {
            return true;
        }
        if (sifrauBrand == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge za brand!");
            SwingUtil.setFocusTo(txtSifrauBrand, true);
            return false;
        }
        if (txtSifrauBrandNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge za brand!");
            SwingUtil.setFocusTo(txtSifrauBrand, true);
            return false;
        }

        if (aControl == txtSifrauMediaPlan) {
            return true;
        }
        if (sifrauMediaPlan == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge za media plan!");
            SwingUtil.setFocusTo(txtSifrauMediaPlan, true);
            return false;
        }
        if (txtSifrauMediaPlanNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge za media plan!");
            SwingUtil.setFocusTo(txtSifrauMediaPlan, true);
            return false;
        }

        if (aControl == txtSifrauPeriod_Klijent) {
            return true;
        }
        // The period service is required only for the two invoice kinds. The other kinds accept
        // this field blank.
        if (sifrauPeriod == 0 && (checkFakture.isSelected() || checkFaktureIno.isSelected())) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge za period!");
            SwingUtil.setFocusTo(txtSifrauPeriod_Klijent, true);
            return false;
        }
        if (txtSifrauPeriod_KlijentNatpis.getText().length() == 0 && (checkFakture.isSelected() || checkFaktureIno.isSelected())) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge za period!");
            SwingUtil.setFocusTo(txtSifrauPeriod_Klijent, true);
            return false;
        }

        // Location needs no check here. The load path itself rejects a missing or non-XML
        // location.
        if (aControl == txtLokacija) {
            return true;
        }
        return true;
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric text parses to 0, which is the missing value that unosIspravanDo
        // tests for. The location may end up null, and the load path checks for that.
        skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
        sifrau = NumberUtil.strToIntDef(txtSifrau.getText().trim(), 0);
        sifrauBrand = NumberUtil.strToIntDef(txtSifrauBrand.getText().trim(), 0);
        sifrauMediaPlan = NumberUtil.strToIntDef(txtSifrauMediaPlan.getText().trim(), 0);
        sifrauPeriod = NumberUtil.strToIntDef(txtSifrauPeriod_Klijent.getText().trim(), 0);
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    @Override
    public void naEkran() {
    }

    /**
     * Reading, saving and deleting are not used by this frame, so all three return false. Loading
     * and posting go through printPressed.
     */
    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public boolean upis() {
        return false;
    }

    @Override
    public boolean brisanje() {
        return false;
    }
    
    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
    	// Every action, including the file chooser, first needs all fields valid. The full check
    	// runs because the argument is null.
    	if (!unosIspravanDo(null)) {
            return;
        }
    	int porezid;
    	
        // Looks up the warehouse by company and code. A missing row leaves sklaid at 0 and the
        // mark at "". The mark decides the fiscal rounding used later.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        
	    // Branches in this order: the "izbor" report opens the chooser; any action name other than
	    // "Prikaži" posts; only "Prikaži" falls through to the load code at the end.
	    if (aReport.equalsIgnoreCase("izbor")) {
	    	IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xml");
			if (ifd.execute()) {
				// Backslashes in the chosen path are turned into forward slashes before it is
				// stored in the location field.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
	    } else if (!aName.equalsIgnoreCase("Prikaži")) {
    		// Posting needs rows loaded by "Prikaži" first. If every row was filtered out, the
    		// table is empty and this message appears as well.
    		if (pom_kartica.isEmpty()) {
    			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
            	SwingUtil.setFocusTo(txtLokacija, true);
            	return;
    		}
    		
    		if (!unosIspravanDo(aControl)) {
            	return;
            }
	        
            // The start values are the largest and smallest possible dates, so the first row's
            // DATUM replaces both. After the loop they hold the date range of all loaded rows,
            // rejected ones included.
            datumOd = Util.strToDate("31.12.9999");
            datumDo = Util.strToDate("01.01.0001");
	        brojDokumenata = pom_kartica.getRowCount();
	        brojProknjizenihDokumenata = 0;
	        
	        // Odredjivanje poreske stope
            dodajUslov("SIFRA", sifrau);
            rs = readTab("usluga");
            porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
            
	        // Fiscal rounding to 2 decimals applies only when the FISKALNA_KASA option is on and
	        // the warehouse mark is "F", "O", "P" or empty. Every other case rounds to 3 decimals.
	        boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
	        if (opcKasaFiskal && !(sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("") || sklaOznaka.equalsIgnoreCase("O") || sklaOznaka.equalsIgnoreCase("P"))) {
	        	opcKasaFiskal = false;
	        }
	        
            SystemOut.println(" pom_kartica.getRowCount() = "+pom_kartica.getRowCount());
                
	        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
	            SystemOut.println("51 = "+pom_kartica.getIntAtCol(i, "51"));
	        	if (pom_kartica.getDateAtCol(i, "DATUM").before(datumOd)) {
	        		datumOd = pom_kartica.getDateAtCol(i, "DATUM");
	        	}
	        	if (pom_kartica.getDateAtCol(i, "DATUM").after(datumDo)) {
	        		datumDo = pom_kartica.getDateAtCol(i, "DATUM");
	        	}
	        	
	        	// Only rows that the load step left with "51" = 1 are posted. Rejected rows are
	        	// skipped, but they are still counted in brojDokumenata.
	        	if (pom_kartica.getIntAtCol(i, "51") != 0) {
	        		// Ako je fakture zadnja kolona je usluga za plaćanje čiji opis je broj narudzbenice-kolona 11A
	        		
	        		int k = checkFakture.isSelected() || checkFaktureIno.isSelected() ? pom_kartica.getStringAtCol(i, "11A_OPIS").contains("Br. nar") ? 6 : 5 : 5;
			        for (int j = 1; j < k; j++){
			        	SystemOut.println("j = "+j);
			        	// Each item line is keyed by warehouse, year, document number and line
			        	// number j. The header fields below are repeated on every line of the
			        	// document.
			        	dodajUslov("SKLAID", sklaid);
			        	dodajUslov("GODINA", Procedure.godina_preduzeca);
			        	dodajUslov("BRDOK", pom_kartica.getIntAtCol(i, "BROJ"));
			        	dodajUslov("RBR", j);
	
			        	dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "52_KOMTID"));
			        	dodajUpis("SIFKOR", pom_kartica.getIntAtCol(i, "53_SIFKOR"));
			        	dodajUpis("DATUM", pom_kartica.getDateAtCol(i, "DATUM"));
			        	dodajUpis("VALUTA", pom_kartica.getDateAtCol(i, "VALUTA"));
			        	dodajUpis("DATISP_OD", pom_kartica.getDateAtCol(i, "ISPORUKA_OD"));
		                dodajUpis("DATISP_DO", pom_kartica.getDateAtCol(i, "ISPORUKA_DO"));
			        	dodajUpis("PDV_DOD", "X");
			        	// Only credit and debit notes carry a note: the first 200 characters of
			        	// 11A_OPIS, or the whole text when it is shorter. A 350-character text
			        	// keeps its first 200.
			        	if (!checkFakture.isSelected() && !checkFaktureIno.isSelected()){
			        		dodajUpis("NAPOMENA", pom_kartica.getStringAtCol(i, "11A_OPIS").substring(0, Math.min(pom_kartica.getStringAtCol(i, "11A_OPIS").length(), 200)));
			        	}
			            dodajUpis("USLUGA", j == 1 ? sifrau : (j == 2 ? sifrauBrand : (j == 3 ? sifrauMediaPlan : (j == 4 ? sifrauPeriod : 0))));
			            dodajUpis("OPIS", j == 1 ? (txtSifrauNatpis.getText()+" "+(checkFakture.isSelected() || checkFaktureIno.isSelected() ? pom_kartica.getStringAtCol(i, "KLIJENT_NAZIV") : "")) : 
			            	(j == 2 ? txtSifrauBrandNatpis.getText()+" "+pom_kartica.getStringAtCol(i, "BRAND") : 
				            	(j == 3 ? (txtSifrauMediaPlanNatpis.getText()+" "+pom_kartica.getStringAtCol(i, "MEDIA_PLAN")) :
				            		(j == 4 ? txtSifrauPeriod_KlijentNatpis.getText()+" "+
				            					(checkFakture.isSelected() || checkFaktureIno.isSelected() ? Util.formatDate(pom_kartica.getDateAtCol(i, "ISPORUKA_OD"))+" - "+Util.formatDate(pom_kartica.getDateAtCol(i, "ISPORUKA_DO")) : pom_kartica.getStringAtCol(i, "KLIJENT_NAZIV")) : 
				            			pom_kartica.getStringAtCol(i, "11A_OPIS").substring(pom_kartica.getStringAtCol(i, "11A_OPIS").lastIndexOf("Br. nar"))))));
			            dodajUpis("R_Z", "r");

			            if (j == 1) {
			            	// CENA, CENA_POR i VRED_POR se zaokruzuju na 3 decimale, odnosno na 2 za fiskalnu kasu.
				        	double iznospor = pom_kartica.getDoubleAtCol(i, "PDV");
				        	double vred = pom_kartica.getDoubleAtCol(i, "IZNOS");
				        	// A negative amount is posted as quantity -1 with a positive price.
				        	// For example, IZNOS -120.5 with PDV -20.49 gives KOL -1, CENA 120.5,
				        	// CENA_POR 140.99 and VRED_POR -140.99.
				        	double kol = vred < 0 ? -1 : 1;
			        		double cena = NumberUtil.round(vred/kol, opcKasaFiskal ? 2 : 3);
			        		
			            	dodajUpis("POREZID", porezid);
			            	dodajUpis("IZNOSPOR", iznospor);
			            	dodajUpis("POR_U_CENI", "N");
			            	dodajUpis("KOL", kol);
			            	dodajUpis("CENA", cena);
			            	dodajUpis("CENA_POR", kol != 0 ? NumberUtil.round((vred+iznospor)/kol, opcKasaFiskal ? 2 : 3) : 0);
			            	dodajUpis("VRED_POR", NumberUtil.round(vred+iznospor, opcKasaFiskal ? 2 : 3));
			            	dodajUpis("VRED", vred);
			            	dodajUpis("GRUPA_KOMT", pom_kartica.getStringAtCol(i, "MEDIA_PLAN"));
			            }
			            boolean result = insertTab("fakt");
	        			// A failed insert stops posting and writes a failed control record; the items
	        			// of this document inserted before it are deleted (and its count taken back),
	        			// so a rerun posts it whole. Earlier documents stay.
	        			if (!result) {
	        				if (j > 1) {
	        					dodajUslov("SKLAID", sklaid);
	        					dodajUslov("GODINA", Procedure.godina_preduzeca);
	        					dodajUslov("BRDOK", pom_kartica.getIntAtCol(i, "BROJ"));
	        					deleteTab("fakt");
	        					if (j > (checkFakture.isSelected() || checkFaktureIno.isSelected() ? 4 : 1)) {
	        						brojProknjizenihDokumenata--;
	        					}
	        				}
	        				SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
	        				SwingUtil.setFocusTo(txtSifras, true);
	        				
	        				upisKontrola(false);
	        				return;
	        			}
	        			if (j == (checkFakture.isSelected() || checkFaktureIno.isSelected() ? 4 : 1)) {
		        			brojProknjizenihDokumenata++;
	        			}
		            }
		        }
	        }
	        SystemOut.println("brojProknjizenihDokumenata="+brojProknjizenihDokumenata);
	        
	        // Success is recorded only after every loaded row has been visited. The record stores
	        // how many documents were posted out of how many were loaded.
	        upisKontrola(true);
	        SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");
	        SwingUtil.setFocusTo(txtSifras, true);
	    	return;
	    }

	    // Load branch. The extension test is case-sensitive, so ".XML" is rejected.
	    if (!unosIspravanDo(aControl)) {
        	return;
        }
        saEkrana();
        if (lokacija == null || !lokacija.endsWith(".xml")) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite fajl za import!");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        
        File fileIzvod = new File(lokacija);
        // A file that does not exist or is empty loads nothing, shows no message and leaves the
        // previous table in place.
        if (fileIzvod.exists() && fileIzvod.length() > 0) {
            // These columns are laid out in this order, with numbered names holding the file
            // fields that are not used. The numbers in the trailing comments are column indexes.
            // Columns from 50 on are not file data: 50 and 51 are the status pair, 52 and 53 hold
            // looked-up IDs, and ISPORUKA_OD and ISPORUKA_DO hold the computed delivery period.
            Vector<String> kolone = new Vector<>();
            kolone.add("BROJ");						// 0
            kolone.add("STORNO");
            kolone.add("3");
            kolone.add("4");
            kolone.add("MEDIA_PLAN");				// 4
            kolone.add("6");
            kolone.add("7");
            kolone.add("8");
            kolone.add("KORISNIK");					// 8
            kolone.add("10");
            kolone.add("11");
            kolone.add("11A_OPIS");					// 11
            kolone.add("12_AGENCIJA_NAZIV");		// 12
            kolone.add("13");
            kolone.add("14_AGENCIJA_PDV");			// 14
            kolone.add("15_AGENCIJA");
            kolone.add("16");
            kolone.add("17");
            kolone.add("18");
            kolone.add("19");
            kolone.add("KLIJENT_NAZIV");			// 20
            kolone.add("21");
            kolone.add("22_KLIJENT_PDV");			// 22
            kolone.add("23_KLIJENT");				// 23
            kolone.add("KOMT_NAZIV");				// 24
            kolone.add("25");
            kolone.add("KOMT_PDV");					// 26
            kolone.add("KOMT");					// 27
            kolone.add("28");
            kolone.add("BRAND");					// 29
            kolone.add("30");
            kolone.add("31");
            kolone.add("32");
            kolone.add("33");
            kolone.add("34");
            kolone.add("35");
            kolone.add("36");
            kolone.add("DATUM");						// 37
            kolone.add("VALUTA");						// 38
            kolone.add("39_ISPORUKA");
            kolone.add("40");
            kolone.add("41");
            kolone.add("42");
            kolone.add("43");
            kolone.add("IZNOS");					// 44
            kolone.add("45");
            kolone.add("PDV");						// 46
            kolone.add("47");
            kolone.add("UKUPNO");					// 48
            kolone.add("49");
            kolone.add("50");						// 50
            kolone.add("51");						// 51
            kolone.add("52_KOMTID");					// 52
            kolone.add("53_SIFKOR");					// 53
            kolone.add("54_NALOG");
            kolone.add("ISPORUKA_OD");
            kolone.add("ISPORUKA_DO");
            
            // A fresh model replaces the previous load. SaxRead fills it from the "Invoice_Header"
            // elements of the file.
            pom_kartica = new CursorTableModel(kolone);
            try {
 				// A parse error is only printed. Loading then goes on with whatever rows were read
 				// before the error.
 				new SaxRead(fileIzvod, pom_kartica, "Invoice_Header");
 			} catch (SAXException e) {
 				e.printStackTrace();
 			}
            
            // Keeps documents whose number contains the kind's prefix followed by the last two
            // digits of the company year. For a year ending in 24 the prefix is "N24" for
            // invoices, "NC24" for credit notes and "ND24" for debit notes.
            String filterDokumenta = checkFakture.isSelected() || checkFaktureIno.isSelected() ? "N"+(Procedure.godina_preduzeca+"").substring(2) : 
            	(checkOdobrenja.isSelected() || checkOdobrenjaIno.isSelected() ? "NC"+(Procedure.godina_preduzeca+"").substring(2) : 
            		"ND"+(Procedure.godina_preduzeca+"").substring(2));
            SystemOut.println("filterDokumenta--------"+filterDokumenta);
            // The loop runs backwards so that removeRow does not shift the rows that are still to
            // be visited.
            for (int i= pom_kartica.getRowCount()-1; i>= 0; i--){
            	if (!pom_kartica.getStringAtCol(i, "BROJ").contains(filterDokumenta)) {
                	pom_kartica.removeRow(i);
            		continue;
            	}
            	// Amounts come in as text with a decimal comma and sometimes quotes. "1234,567"
            	// becomes 1234.567 and is then rounded to 1234.57.
            	pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PDV").replaceAll(",", ".").replaceAll("\"", ""), i, "PDV");     	
            	pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV"), 2), i, "PDV");
            	// INO kinds keep only rows without PDV, and domestic kinds keep only rows with
            	// PDV. Every other row is removed, not just flagged.
            	if (pom_kartica.getDoubleAtCol(i, "PDV") != 0 && (checkFaktureIno.isSelected() || checkOdobrenjaIno.isSelected() || 
            			checkZaduzenjaIno.isSelected())) {
            		pom_kartica.removeRow(i);
            		continue;
            	} else if (pom_kartica.getDoubleAtCol(i, "PDV") == 0 && (checkFakture.isSelected() || checkOdobrenja.isSelected() || 
            			checkZaduzenja.isSelected())) {
            		pom_kartica.removeRow(i);
            		continue;
            	}
            	// Each kept row starts as postable, with both status columns set to 1. The checks
            	// below can only lower "51" to 0, so a difference between "50" and "51" marks a
            	// rejected row.
            	pom_kartica.setValueAt(1, i, "50");
            	pom_kartica.setValueAt(1, i, "51");
            	// Any STORNO value other than "false", in any letter case, becomes "D".
            	pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "STORNO").equalsIgnoreCase("false") ? "N" : "D", i, "STORNO");
            	pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "KOMT"), i, "KOMT");
            	pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KOMT_PDV"), i, "KOMT_PDV");
            	SystemOut.println("DATUM-----"+pom_kartica.getStringAtCol(i, "DATUM"));
                // An empty DATUM or VALUTA rejects the row. The text is still converted to an SQL
                // date on the next line.
                if (pom_kartica.getStringAtCol(i, "DATUM").equals("")) {
                	pom_kartica.setValueAt(0, i, "51");
                }
            	pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDate(pom_kartica.getStringAtCol(i, "DATUM"))), i, "DATUM");
                if (pom_kartica.getStringAtCol(i, "VALUTA").equals("")) {
                	pom_kartica.setValueAt(0, i, "51");
                }
            	pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDate(pom_kartica.getStringAtCol(i, "VALUTA"))), i, "VALUTA");
            	SystemOut.println("DATUM-----"+pom_kartica.getStringAtCol(i, "DATUM"));
            	pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "IZNOS").replaceAll(",", ".").replaceAll("\"", ""), i, "IZNOS");
            	pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNOS"), 2), i, "IZNOS");
            	pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "UKUPNO").replaceAll(",", ".").replaceAll("\"", ""), i, "UKUPNO");
            	pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKUPNO"), 2), i, "UKUPNO");
            	// Credit and debit notes use the delivery date as both ends of the period.
            	if (!checkFakture.isSelected() && !checkFaktureIno.isSelected()){
                	pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDate(pom_kartica.getStringAtCol(i, "39_ISPORUKA"))), i, "ISPORUKA_OD");
                	pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDate(pom_kartica.getStringAtCol(i, "39_ISPORUKA"))), i, "ISPORUKA_DO");
            	} else {
            		// Za fakture period isporuke pocinje prvim danom mjeseca datuma isporuke
            		Calendar c = Calendar.getInstance();
            		// The period starts on the first day of the delivery month. For example,
            		// delivery on the 17th gives the 1st to the 17th of that month.
            		c.setTime(new Date(Util.strToDate(pom_kartica.getStringAtCol(i, "39_ISPORUKA")).getTime()));
            		c.set(Calendar.DAY_OF_MONTH, 1);
            		Date datum_od = c.getTime();
                	pom_kartica.setValueAt(Util.dateToSQLDate(datum_od), i, "ISPORUKA_OD");
                	pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDate(pom_kartica.getStringAtCol(i, "39_ISPORUKA"))), i, "ISPORUKA_DO");
            	}
                // Komitent
                if (Opcije.komtpred) {
                    // When the komtpred option is on, the partner lookup is limited to the current
                    // company.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                // Finds the partner by the tax number in KOMT_PDV. When that fails, the same value
                // is tried as the identity number. A partner found by neither lookup gets ID 0 and
                // is rejected.
                dodajUslov("PDVBROJ", pom_kartica.getStringAtCol(i, "KOMT_PDV"));
                CursorTableModel ctm = readTab("komt");
                int komtid = !ctm.isEmpty() ? ctm.getIntAtCol("ID") : 0;
                int komt = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
                String entitet = !ctm.isEmpty() ? ctm.getStringAtCol("ENTITET") : "";
                // Ako komitent nije pronadjen po PDV br., onda po IDENT br.
                if (komtid == 0) {
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("IDENTBROJ", pom_kartica.getStringAtCol(i, "KOMT_PDV"));
                    ctm = readTab("komt");
                    komtid = !ctm.isEmpty() ? ctm.getIntAtCol("ID") : 0;
                    komt = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
                    entitet = !ctm.isEmpty() ? ctm.getStringAtCol("ENTITET") : "";
                }
            	pom_kartica.setValueAt(komtid, i, "52_KOMTID");
            	pom_kartica.setValueAt(komt, i, "KOMT");
                if (komtid == 0) {
                	pom_kartica.setValueAt(0, i, "51");
                }
                // Korisnik
                dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "KORISNIK"));
                dodajUslov("SIFRA", pom_kartica.getStringAtCol(i, "KORISNIK"));
                // Looks up the user with the file's KORISNIK value as both name and code. The
                // JAVNA column gives the user code, and 0 rejects the row.
                ctm = UnosFrame.readTab("korisnik");
                int sifkor = !ctm.isEmpty() ? ctm.getIntAtCol("JAVNA") : 0;
            	pom_kartica.setValueAt(sifkor, i, "53_SIFKOR");
                if (sifkor == 0) {
                	pom_kartica.setValueAt(0, i, "51");
                }
                // IZNOS
                if (pom_kartica.getDoubleAtCol(i, "IZNOS") == 0) {
                	pom_kartica.setValueAt(0, i, "51");
                }
                // UKUPNO
                if (pom_kartica.getDoubleAtCol(i, "UKUPNO") == 0) {
                	pom_kartica.setValueAt(0, i, "51");
                }
                // PDV za domaci komt
                if (pom_kartica.getDoubleAtCol(i, "PDV") == 0 && !entitet.equals("INO")) {
                	// The partner's ENTITET has to agree with the PDV amount: a domestic partner
                	// needs PDV, and an INO partner must have none.
                	pom_kartica.setValueAt(0, i, "51");
                }
                // PDV za strane komitente
                if (pom_kartica.getDoubleAtCol(i, "PDV") != 0 && entitet.equals("INO")) {
                	pom_kartica.setValueAt(0, i, "51");
                }
            	// The document number is the part of BROJ before the first "-", parsed as an
            	// integer. For example, "57-N24" gives 57, so BROJ must contain a "-" that follows
            	// digits.
            	pom_kartica.setValueAt(Integer.valueOf(pom_kartica.getStringAtCol(i, "BROJ").substring(0, pom_kartica.getStringAtCol(i, "BROJ").indexOf("-"))), i, "BROJ");
            	// A row that is still valid is rejected if fakt already has lines for this
            	// warehouse, year and number. Because of this, a second load and post skip
            	// documents that were posted before.
            	if (pom_kartica.getIntAtCol(i, "51") == 1) {
	                dodajUslov("SKLAID", sklaid);
	                dodajUslov("GODINA", Procedure.godina_preduzeca);
	                dodajUslov("BRDOK", pom_kartica.getIntAtCol(i, "BROJ"));
	                ctm = findCol("fakt", "RBR");
	                if (!ctm.isEmpty()) {
	                	pom_kartica.setValueAt(0, i, "51");
	                }
            	}
            }
	        // Shows the filtered rows, valid and rejected alike.
	        configureTable();
	    } // if fajl postoji
	}

    @Override
    protected void configureTable() {
        // Skipped while the model has no columns, which is the case before the first load.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);
            // The indexes of "50" and "51" are passed both to the table and to the renderer. These
            // two columns differ exactly on the rows rejected during loading.
            getTable((int)pom_kartica.findColum("50"), (int)pom_kartica.findColum("51"), 2).setModel(pom_kartica);
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("50"), pom_kartica.findColum("51"), 2);
            // Every column whose name starts with a digit from 1 to 9 is hidden with a width of 0.
            // This includes "11A_OPIS", "50", "51" and the looked-up ID columns.
            for (int i = 0; i < pom_kartica.getColumnCount(); i++) {
            	if (pom_kartica.getColumnName(i).startsWith("1") || pom_kartica.getColumnName(i).startsWith("2") || pom_kartica.getColumnName(i).startsWith("3") || pom_kartica.getColumnName(i).startsWith("4") || 
            		pom_kartica.getColumnName(i).startsWith("5") || pom_kartica.getColumnName(i).startsWith("6") || pom_kartica.getColumnName(i).startsWith("7") || 
            		pom_kartica.getColumnName(i).startsWith("8") || pom_kartica.getColumnName(i).startsWith("9")) {
                	SwingUtil.setColumn(tblSpisak, pom_kartica.getColumnName(i), 0, 0, 0);
                }
            }
            // The named columns get their minimum, preferred and maximum widths after the hiding
            // pass.
            SwingUtil.setColumn(tblSpisak, "BROJ", 10, 40, 75);
            SwingUtil.setColumn(tblSpisak, "STORNO", 10, 40, 75);
            SwingUtil.setColumn(tblSpisak, "MEDIA_PLAN", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "KLIJENT_NAZIV", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "KOMT_PDV", 25, 45, 125);
            SwingUtil.setColumn(tblSpisak, "KOMT", 10, 25, 75);
            SwingUtil.setColumn(tblSpisak, "BRAND", 35, 55, 125);
            SwingUtil.setColumn(tblSpisak, "DATUM", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "VALUTA", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "PDV", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "ISPORUKA_OD", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "ISPORUKA_DO", 35, 75, 105);
        }
        super.configureTable();
    }
    
    public void onItemSelect(int row, int column, boolean editMode) {
        if (editMode) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();  
            Clipboard clipboard = toolkit.getSystemClipboard();  
            // In edit mode, selecting a cell copies that row's partner tax number to the system
            // clipboard.
            StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "KOMT_PDV"));  
            clipboard.setContents(strSel, null);
        }
	}
    
    /**
     * Writes one "kontrola_prenos" record for each posting run. It carries user, computer, time,
     * warehouse, file location, date range and result. The result is "D" on success and "N" on
     * failure.
     */
    private void upisKontrola(boolean aStatus){        	
	    dodajUpis("OZNAKA", "PRIJEM");
	    dodajUpis("APLIKACIJA", "FAKTURISANJE");
	    dodajUpis("KORISNIK", Procedure.kor_javna);
	    dodajUpis("RACUNAR", Procedure.computername);
	    dodajUpis("VREME", new Date());
	    dodajUpis("SKLAID", sklaid);
	    dodajUpis("LOKACIJA", lokacija);
	    dodajUpis("VRPROM", "IF");
	    dodajUpis("DATUMOD", datumOd);
	    dodajUpis("DATUMDO", datumDo);
	    dodajUpis("USPELO", aStatus ? "D" : "N");
	    // Stored as text, for example "3 od 5" for 3 of 5 loaded documents posted.
	    dodajUpis("BROJDOK", brojProknjizenihDokumenata+" od "+brojDokumenata);
	    insertTab("kontrola_prenos", false);
    }
}
