/*
 * Drives the entry screen for the "kuf" ledger table: a user keys in one ledger row per ordinal
 * number, sees a filtered list of rows, and gets column totals below it. Each editable field
 * carries a ProveraUnosaListener, and unosIspravanDo checks the fields in screen order up to a
 * given control, filling in derived amounts along the way. citanje loads a row by firm, optional
 * year, vrsta and REDBROJ, and naEkran puts it on screen; saEkrana copies the screen back into the
 * instance fields, which upis then inserts. brisanje deletes a row and renumbers the rows after
 * it, and the three-argument printPressed opens a blank row after the current one. Each group of
 * dodajUslov/dodajUpis calls sets up the lookup or write that comes right after it, so their order
 * matters.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKuf extends PrometFrame {

	/**
	 * When on, the ULPDV1 amount takes part in the list query, the table columns, the layout,
	 * reading, screen copy and insert. It is read in initComponents and read again in the
	 * constructor.
	 */
	boolean opcija_pdv_po_posebnoj_semi = false;
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Copied from Procedure.godina_preduzeca in the constructor. It only enters queries and
	 * conditions when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private String entitetpreduzeca = "";
	private String vrsta = "";
	/**
	 * Together with the firm code, the optional year and vrsta, this forms the key of a kuf row
	 * used by citanje, upis and brisanje.
	 */
	private int redbroj = 0;
	private String racun = "";
	private int mesec = 0;
	private int sifras = 0;
	private Date datum = null;
	private Date datumr = null;
	private int komi = 0;
	/**
	 * Amounts of the current row, then the rounded column totals. Validation derives ulpdv as
	 * izndpdv minus iznd and ulpdv_ne as ulpdv minus ulpdv_da; the Sum fields are filled only by
	 * podesiSaldo.
	 */
	private double iznd = 0, izndpdv = 0, pausal = 0, ulpdv = 0,ulpdv1 = 0, ulpdv_da = 0, ulpdv_ne = 0, iznd_ne = 0,
			iznd_os=0, iznd_polj=0, Sumiznd = 0, Sump = 0, Sumpaus = 0, Sumulpdv = 0, Sumulpdv_da = 0, Sumulpdv_ne = 0,
                        Sumiznd_polj = 0, Sumiznd_os=0;
	/**
	 * Database IDs resolved from the typed codes (komi, sifras, mesec) before writing, and turned
	 * back into codes after reading; 0 means the lookup found nothing.
	 */
	private int komtid = 0;
	private int sklaid = 0;
	private int mesecid = 0;
	/**
	 * STATUS of the month looked up during validation; the value "D" blocks entry with the
	 * locked-month message.
	 */
	private String status = "";
	private String pdv_dod = "";
	private String tip = "";
	/**
	 * Holds the value returned by Procedure.vratiTipKuf for the current vrsta and partner entitet,
	 * so a hand-typed tip can be compared against it.
	 */
	private String tipPreporuceni = "";
	private JTextField txtPdv_dod, txtVrsta, txtRedBroj, txtRacun, txtMesec, txtMesecNatpis, txtSifras, txtSifrasNatpis,
			 txtDatum, txtDatumRacuna, txtKomi, txtKomiNatpis, txtIzndpdv, txtIznd_ne, txtIznd_polj, txtIznd, txtPausal, txtVrstaNaziv,
			txtUlPdv, txtUlPdv1, txtUlPdv_ne, txtUlPdv_da, txtIznd_os, txtPdvDaNe, txtEntitet, txtEntitetPreduzeca, txtTip, 
			txtTipPreporuceni;
	private JTextField txtSumiznd, txtSump, txtSumpaus, txtSumulpdv, txtSumulpdv_da, txtSumulpdv_ne, txtSumiznd_polj, txtSumiznd_os;
        /**
         * Pick how many rows the list shows; onShow reads them, and onClose stores the choice as
         * "1" to "4" under kufOpcijaPrikaza.
         */
        private JRadioButton radioPrikaziSve, radioPrikaziMjesec, radioPrikazi200, radioPrikazi50;
	/**
	 * Table model for the list; onShow sets its query, podesiSaldo totals its columns and
	 * onItemSelect reads column 0 of the chosen row.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * Sets the title, the year and the default vrsta "UF", then attaches the list model before
	 * pack so the frame is sized with the table in place.
	 */
	public UnosKuf(Application aApp) {
		super(aApp, 300);
		setTitle("Knjiga KUF-a");
		godina = Procedure.godina_preduzeca;

		txtVrsta.setText("UF");

		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);
		pack();

		// For users whose ovlascenje is not 4, the third component of the button panel is hidden
		// when the ZABRANJENO_BRISANJE option is on.
		if (Procedure.ovlascenje != 4) {
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja)
				pnlButtons.getComponent(2).setVisible(false);
		}
                opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
                // Restores the list filter saved by onClose: "2" selects the last-month button,
                // "3" the 200 limit, "4" the 50 limit. Any other value leaves these three
                // unselected, so "Prikaži sve", created selected, stays on. A read failure is only
                // printed and the defaults stay.
                if(new File("./PomSet.properties").exists()){
                try{
                        PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
                        if(rb.containsKey("kufOpcijaPrikaza")){
                            radioPrikaziMjesec.setSelected(rb.getString("kufOpcijaPrikaza").equals("2"));
                            radioPrikazi200.setSelected(rb.getString("kufOpcijaPrikaza").equals("3"));
                            radioPrikazi50.setSelected(rb.getString("kufOpcijaPrikaza").equals("4"));
                        }
                    
                }catch(Exception e){e.printStackTrace();}
                }
                // Starts the user on the vrsta field.
                SwingUtil.setFocusTo(txtVrsta, true);
	}

	@Override
	protected void initComponents() {
		// Builds every field and wires it up. Most editable fields get a ProveraUnosaListener and
		// a size-limited document. Code fields also get a NazivPoKljucuListener, which puts a
		// looked-up column into a read-only partner field, and a key listener from KeyListeners
		// for browsing.
		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
		txtVrsta = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new StringDocument(2));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(215);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

		txtRedBroj = SwingUtil.createSelectAllTextField(92, true, SwingConstants.RIGHT);
		txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));

		txtRacun = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(50));
		txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		txtSifras = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(194);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtPdv_dod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.LEFT);
		// D PDV accepts only one of the listed single values: the digits 1 to 9 or X.
		txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "X" }, true));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(68, true, SwingConstants.LEFT);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatumRacuna = SwingUtil.createSelectAllTextField(68, true, SwingConstants.LEFT);
		txtDatumRacuna.setDocument(new DateDocument());
		txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));

		txtKomi = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomi.addFocusListener(new ProveraUnosaListener(this));
		txtKomi.setDocument(new NumberDocument(11));
		txtKomiNatpis = SwingUtil.createReadOnlyTextField(469);
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));

		txtIznd = SwingUtil.createSelectAllTextField(92, true, SwingConstants.RIGHT);
		txtIznd.addFocusListener(new ProveraUnosaListener(this));
		txtIznd.setDocument(new NumberDocument(9, 2));
		txtIzndpdv = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
		txtIzndpdv.setDocument(new NumberDocument(9, 2));
		txtPausal = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtPausal.addFocusListener(new ProveraUnosaListener(this));
		txtPausal.setDocument(new NumberDocument(9, 2));
		txtUlPdv = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtUlPdv.setDocument(new NumberDocument(9, 2));
		txtUlPdv.addFocusListener(new ProveraUnosaListener(this));
		txtUlPdv_da = SwingUtil.createSelectAllTextField(92, true, SwingConstants.RIGHT);
		txtUlPdv_da.setDocument(new NumberDocument(9, 2));
		txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));

		txtUlPdv_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
		txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));
          
		txtIznd_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_ne.setDocument(new NumberDocument(9, 2));
		txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));

		txtIznd_polj = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_polj.setDocument(new NumberDocument(9, 2));
		txtIznd_polj.addFocusListener(new ProveraUnosaListener(this));

		txtIznd_os = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_os.setDocument(new NumberDocument(9, 2));
		txtIznd_os.addFocusListener(new ProveraUnosaListener(this));

                txtUlPdv1 = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv1.setDocument(new NumberDocument(9, 2));
		txtUlPdv1.addFocusListener(new ProveraUnosaListener(this));
                
                // With the ULPDV1 option on, focus jumps from txtUlPdv1 straight to the first
                // button of the button panel.
                if(opcija_pdv_po_posebnoj_semi){
                    txtUlPdv1.setNextFocusableComponent(pnlButtons.getComponent(0));
                }

        // txtPdvDaNe and txtEntitet are read-only. Further NazivPoKljucuListeners on txtKomi fill
        // them from the PDV and ENTITET columns of komt, in addition to NAZIV. Validation uses the
        // PDV value to colour the amount fields and the ENTITET value to suggest the tip.
        txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
        txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));

        txtEntitet = SwingUtil.createReadOnlyTextField(35);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));
        txtEntitetPreduzeca = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtEntitetPreduzeca.addFocusListener(new ProveraUnosaListener(this));
   		txtEntitetPreduzeca.setDocument(new StringDocument(3));

		// The tip field is drawn white on red, and focus leaves it for the first button of the
		// button panel.
		txtTip = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtTip.setForeground(Color.WHITE);
		txtTip.setBackground(Color.RED);
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		txtTip.setDocument(new StringDocument(3));
		txtTip.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtTipPreporuceni = SwingUtil.createReadOnlyTextField(25);
		txtTipPreporuceni.addFocusListener(new ProveraUnosaListener(this));
		txtTipPreporuceni.setDocument(new StringDocument(3));

		// Read-only, right-aligned fields for the column totals that podesiSaldo writes.
		txtSumiznd = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSump = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpaus = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_da = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumiznd_polj = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumiznd_os = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

                // All four list-filter buttons report to this frame, so a click reaches
                // actionPerformed and reloads the list and totals.
                radioPrikaziSve = SwingUtil.createJRadioButton("Prikaži sve",true);
                radioPrikaziMjesec = SwingUtil.createJRadioButton("Zadnji "+Nazivi.mjesec(false),false);
                radioPrikazi200 = SwingUtil.createJRadioButton("Zadnjih 200", false);
                radioPrikazi50 = SwingUtil.createJRadioButton("Zadnjih 50", false);
                radioPrikaziSve.addActionListener(this);
                radioPrikaziMjesec.addActionListener(this);
                radioPrikazi200.addActionListener(this);
                radioPrikazi50.addActionListener(this);
	}

	/**
	 * Builds the list query from the current firm, optional year, vrsta and the selected filter.
	 * The parameters must be added in the order of the placeholders: SIFRAP, then GODINA only when
	 * viseGodina is set, then VRSTA. The column aliases are the names that configureTable,
	 * podesiSaldo and onItemSelect depend on.
	 */
	public void onShow() {
		// The last-month filter keeps only rows whose MESECID equals the highest MESECID among
		// rows of the same firm, vrsta and, if used, year. The row limit comes after ORDER BY
		// REDBROJ desc, so "Zadnjih 50" shows the 50 highest ordinal numbers.
		String SQL_LIST = "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum',KUF.DATUMR as 'DatumR',  "
				+ "KOMT.SIFRA as 'Komit',KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',"
				+ "KUF.ULPDV 'Ulpdv',KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne', "
				+ "KUF.IZND_POLJ 'Iznd_polj',KUF.IZND_OS 'Iznd_os',KUF.TIP 'Tip'"+ (opcija_pdv_po_posebnoj_semi?",KUF.ULPDV1 'PdvPSE'":"")+" from kuf AS KUF "
                                + " LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID "
				+ " where " + "KUF.SIFRAP= ?  " + (Opcije.viseGodina ? " AND KUF.GODINA=? " : "")+" AND KUF.VRSTA= ?"
                                + (radioPrikaziMjesec.isSelected()?" AND KUF.MESECID IN(SELECT MAX(K2.MESECID) FROM kuf AS K2 WHERE K2.SIFRAP=KUF.SIFRAP AND K2.VRSTA=KUF.VRSTA"+(Opcije.viseGodina ? " AND K2.GODINA=KUF.GODINA" : "")+")":"")
				+ "  ORDER BY KUF.REDBROJ desc"
                                + (radioPrikazi200.isSelected()? " LIMIT 200":radioPrikazi50.isSelected()? " LIMIT 50":"");

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) params.add(godina);
		params.add(vrsta);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// A query that produced no columns leaves nothing to size, so the table settings are
		// skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Red_br", 45, 70, 85);
		SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 55, 75, 95);
		SwingUtil.setColumn(tblSpisak, "Datum", 60, 65, 85);
		SwingUtil.setColumn(tblSpisak, "DatumR", 60, 65, 85);
		SwingUtil.setColumn(tblSpisak, "Komit", 50, 60, 85);
		SwingUtil.setColumn(tblSpisak, "Iznd", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "IzndPDV", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Pausal", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Ulpdv", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Ulpdv_da", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Ulpdv_ne", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Iznd_polj", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Iznd_os", 75, 80, 100);
                // The PdvPSE column exists only when onShow added ULPDV1 to the select list, so it
                // is sized only under the same option.
                if(opcija_pdv_po_posebnoj_semi)
                      SwingUtil.setColumn(tblSpisak, "PdvPSE", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "Tip", 30, 40, 50);
		super.configureTable();
	}

	/**
	 * Copies the screen into the instance fields. Unparsable or empty numbers become 0 through the
	 * strTo...Def helpers, and an unparsable date comes back from Util.strToDate. ulpdv1 is only
	 * read when its field is part of the form.
	 */
	public void saEkrana() {
		vrsta = txtVrsta.getText().trim();
		redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
		racun = txtRacun.getText().trim();
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		pdv_dod = txtPdv_dod.getText().trim();
		datum = Util.strToDate(txtDatum.getText().trim());
		datumr = Util.strToDate(txtDatumRacuna.getText().trim());
		komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
		iznd = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
		izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(), 0);
		pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0);
                if(opcija_pdv_po_posebnoj_semi) ulpdv1 = NumberUtil.strToDoubleDef(txtUlPdv1.getText().trim(), 0);
		ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(), 0);
		ulpdv_ne = NumberUtil.strToDoubleDef(txtUlPdv_ne.getText().trim(), 0);
		iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(), 0);
		iznd_polj = NumberUtil.strToDoubleDef(txtIznd_polj.getText().trim(), 0);
		iznd_os = NumberUtil.strToDoubleDef(txtIznd_os.getText().trim(), 0);

			// Normalises short entity codes in the field itself before reading it: "r" or "RS"
			// becomes RS, "F" or "fb" becomes FBH, "B" or "BD" becomes BD. Any other text, such as
			// "FBH" typed in full, stays as typed.
			if(txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("R")|| txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("RS") ){
		    	txtEntitetPreduzeca.setText("RS");
		    }
			else if(txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("F")|| txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("FB")){
		    	txtEntitetPreduzeca.setText("FBH");
		    }
		    else if(txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("B")|| txtEntitetPreduzeca.getText().trim().equalsIgnoreCase("BD")){
		    	txtEntitetPreduzeca.setText("BD");
		    }	
		entitetpreduzeca = txtEntitetPreduzeca.getText().trim();
		tip = txtTip.getText().trim();
		tipPreporuceni = txtTipPreporuceni.getText().trim();
	}

	/**
	 * When no row was found, every field except vrsta, ordinal number and month is cleared, which
	 * leaves the key on screen for a new entry. The odreagujZa calls at the end refresh the lookup
	 * fields for the codes now shown.
	 */
	public void naEkran() {

		if (slogPronadjen) {
			txtVrsta.setText(vrsta);
			txtRedBroj.setText(String.valueOf(redbroj));
			txtMesec.setText(slogPronadjen ? mesec + "" : "");
		}
		txtRacun.setText(slogPronadjen ? racun : "");
		txtSifras.setText(slogPronadjen ? sifras + "" : "");
		txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumr) : "");
		txtKomi.setText(slogPronadjen ? komi + "" : "");
		txtIznd.setText(slogPronadjen ? iznd + "" : "");
		txtIzndpdv.setText(slogPronadjen ? izndpdv + "" : "");
		txtPausal.setText(slogPronadjen ? pausal + "" : "");
		txtUlPdv.setText(slogPronadjen ? ulpdv + "" : "");
		txtUlPdv_da.setText(slogPronadjen ? ulpdv_da + "" : "");
		txtUlPdv_ne.setText(slogPronadjen ? ulpdv_ne + "" : "");
		txtIznd_ne.setText(slogPronadjen ? iznd_ne + "" : "");
		txtIznd_polj.setText(slogPronadjen ? iznd_polj + "" : "");
		txtIznd_os.setText(slogPronadjen ? iznd_os + "" : "");
		txtEntitetPreduzeca.setText(slogPronadjen ? entitetpreduzeca : "");
                if(opcija_pdv_po_posebnoj_semi) txtUlPdv1.setText(slogPronadjen ? ulpdv1 + "" : "");
		txtTip.setText(slogPronadjen ? tip + "" : "");
		txtTipPreporuceni.setText(slogPronadjen ? tipPreporuceni + "" : "");
		NazivPoKljucuListener.odreagujZa(txtVrsta);
		NazivPoKljucuListener.odreagujZa(txtMesec);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtKomi);
	}

	/**
	 * Checks the fields in screen order. Each check returns true as soon as aControl is the field
	 * being checked, so a call for a field validates only the fields before it. On a failure it
	 * shows a message, puts focus back on the faulty field and returns false. saEkrana runs first,
	 * so every check sees the current screen.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtVrsta) {
			// A call for txtVrsta always resets the field to "UF" and accepts.
			txtVrsta.setText("UF"); // default vrsta=UF
			return true;
		}

		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// An empty name field means the NazivPoKljucuListener found no vrsta row for the code.
		if (txtVrstaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT,KO,GŠ!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// Only these vrsta codes are accepted, compared without regard to case.
		if (!("UF".equalsIgnoreCase(vrsta) || "KI".equalsIgnoreCase(vrsta) || "KA".equalsIgnoreCase(vrsta)
				|| "KZ".equalsIgnoreCase(vrsta) || "KB".equalsIgnoreCase(vrsta) || "KT".equalsIgnoreCase(vrsta)
				|| "KO".equalsIgnoreCase(vrsta) || "GŠ".equalsIgnoreCase(vrsta))) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ulazne vrste promjene!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		// provjera i dohvatanje rednog broja
		if (aControl == txtRedBroj) {
			// Reaching the ordinal-number field asks PrviSlobodanBrojListener for a free REDBROJ
			// within the same firm, optional year and vrsta. The parameter order matches the
			// placeholders of the where text. The list and totals are then reloaded, and all
			// amount fields lose any highlight.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) paramsDok.add(godina);
			paramsDok.add(vrsta);
			SystemOut.println("Vrsta*********" + vrsta);
			PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf", "REDBROJ", " where SIFRAP=? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" and VRSTA=? ", paramsDok);
			onShow();
                        podesiSaldo();
                        txtIznd.setBackground(new Color(255, 255, 255));
			txtIzndpdv.setBackground(new Color(255, 255, 255));
			txtPausal.setBackground(new Color(255, 255, 255));
			txtUlPdv.setBackground(new Color(255, 255, 255));
			txtUlPdv_da.setBackground(new Color(255, 255, 255));
			txtUlPdv_ne.setBackground(new Color(255, 255, 255));
			txtIznd_ne.setBackground(new Color(255, 255, 255));
			txtIznd_polj.setBackground(new Color(255, 255, 255));
			txtIznd_os.setBackground(new Color(255, 255, 255));
                        
			return true;
		}
		if (redbroj == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRedBroj, true);
			return false;
		}

		if (aControl == txtRacun)
			return true;
		if (racun.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite broj računa.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}

		if (aControl == txtMesec)
			return true;
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (mesec != 0) {

			// Looks up the month by SIFRA, and also by firm when Opcije.mesecpred is set; a month
			// that is not found gives an empty status.
			if(Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";

			SystemOut.println("status22222***********************" + status);

			// The month is rejected when its name lookup came back empty or its status is "D".
			if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {

				SystemOut.println("status***********************" + status);

				SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}

		}

		if (aControl == txtSifras)
			return true;

		// A storage code of 0 is allowed; only a nonzero code must resolve to a name.
		if (sifras != 0) {

			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

		}

		if (aControl == txtPdv_dod) {

			// Reaching the D PDV field always writes "X" into it and selects it, so typing
			// replaces the value.
			txtPdv_dod.setText("X");
			txtPdv_dod.selectAll();
			return true;
		}
        if (aControl == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Datum je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		// Compares the text from index 6 onward, the year after the "dd.mm." prefix, with the
		// firm's year; a date in any other year is rejected.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtDatumRacuna)
			return true;
		if (datumr == null) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Datum racuna je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumRacuna, true);
			return false;
		}

		if (aControl == txtKomi)
			return true;

		if (komi == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite šifru komitenta .");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}
		if (txtKomiNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}

		// Highlights in orange the amount fields to fill, based on the partner's PDV column. "D"
		// marks the net, gross, input tax and deductible tax fields; any other value marks only
		// txtIznd_ne.
		if (aControl == txtIznd) {
            if (txtPdvDaNe.getText().trim().equalsIgnoreCase("D"))
            {
			txtIznd.setBackground(new Color(255, 167, 79));
			txtIzndpdv.setBackground(new Color(255, 167, 79));
			txtPausal.setBackground(new Color(255, 255, 255));
			txtUlPdv.setBackground(new Color(255, 167, 79));
			txtUlPdv_da.setBackground(new Color(255, 167, 79));
			txtUlPdv_ne.setBackground(new Color(255, 255, 255));
			txtIznd_ne.setBackground(new Color(255, 255, 255));
			txtIznd_polj.setBackground(new Color(255, 255, 255));
			txtIznd_os.setBackground(new Color(255, 255, 255));
		  }
		else{

            txtIznd.setBackground(new Color(255, 255, 255));
			txtIzndpdv.setBackground(new Color(255, 255, 255));
			txtPausal.setBackground(new Color(255, 255, 255));
			txtUlPdv.setBackground(new Color(255, 255, 255));
			txtUlPdv_da.setBackground(new Color(255, 255, 255));
			txtUlPdv_ne.setBackground(new Color(255, 255, 255));
			txtIznd_ne.setBackground(new Color(255, 167, 79));
			txtIznd_polj.setBackground(new Color(255, 255, 255));
			txtIznd_os.setBackground(new Color(255, 255, 255));

		}
			return true;
        }

		// A zero gross amount is filled as net plus 17 percent, rounded to two decimals, unless
		// Opcije.verzija is "S". For example, net 12.34 gives 12.34 + 2.0978 = 14.4378, shown as
		// 14.44.
		if (aControl == txtIzndpdv) {
			if (izndpdv == 0 && !Opcije.verzija.equalsIgnoreCase("S")) {
				izndpdv = NumberUtil.round(iznd + (iznd * 17 / 100), 2);
				txtIzndpdv.setText(String.valueOf(izndpdv));
				txtIzndpdv.selectAll();
			}
			return true;
		}
		if (aControl == txtPausal)
			return true;
		if (aControl == txtUlPdv) {
			// Input tax is always overwritten with gross minus net, for example 117.00 - 100.00 =
			// 17.0. The ulpdv field variable only catches up at the next saEkrana.
			txtUlPdv.setText(new StringBuilder().append(NumberUtil.round(izndpdv - iznd, 2)).toString());
			SystemOut.println("(izndpdv - iznd)***********************" + (izndpdv - iznd));
			return true;
		}
		if (aControl == txtUlPdv_da) {
			// Deductible tax starts as the whole input tax read by saEkrana, not rounded again.
			txtUlPdv_da.setText(new StringBuilder().append(ulpdv).toString());
			return true;
		}

		if (aControl == txtUlPdv_ne) {
			// Non-deductible tax is always input tax minus deductible tax, for example 17.0 - 12.0
			// = 5.0.
			txtUlPdv_ne.setText(new StringBuilder().append(NumberUtil.round(ulpdv - ulpdv_da, 2)).toString());
			return true;
		}

		if (aControl == txtEntitetPreduzeca) {

			return true;
		}

		// The entity is required only when there is non-deductible tax; with ulpdv_ne of 0 it may
		// stay empty.
		if (ulpdv_ne!=0 && entitetpreduzeca.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(UnosKuf.this, "Unesite entitet preduzeca ili poslovne jedinice .");
			SwingUtil.setFocusTo(txtEntitetPreduzeca, true);
			return false;
		}

		if (aControl == txtIznd_ne)
			return true;
		if (aControl == txtIznd_polj) {
			return true;
		}
		if (aControl == txtIznd_os) {

			// A nonzero farmer amount forces the iznd_ne field to 0 and moves the highlight to the
			// two farmer fields.
			if (iznd_polj != 0)
			{

			txtIznd_ne.setText("0");
			txtIznd_ne.setBackground(new Color(255, 255, 255));
			txtIznd_polj.setBackground(new Color(255, 167, 79));
			txtIznd_os.setBackground(new Color(255, 167, 79));
		    }
			return true;
		}
                
                if (aControl == txtUlPdv1) {
			return true;
		}
		
        if (aControl == txtTip) {
            // Gets the suggested tip from vrsta and the partner's entity and shows it; the tip
            // field is filled only when the user left it blank.
            String tip = Procedure.vratiTipKuf(vrsta, txtEntitet.getText().trim());
            txtTipPreporuceni.setText(tip);
            if(txtTip.getText().trim().isEmpty()) txtTip.setText(tip);
            return true;
        }
        
        // When the control checked is the one after txtTip in focus order and the tip differs from
        // the suggestion, the user must confirm. If the dialog returns false, focus goes back to
        // the tip field.
        if ((getFocusTraversalPolicy().getComponentAfter(this, txtTip) == aControl) && !(txtTip.getText().trim().equalsIgnoreCase(txtTipPreporuceni.getText().trim()))) {
            boolean res = SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite promjeniti tip?");
            if(!res){
                SwingUtil.setFocusTo(txtTip, true);
                return false;
            }
        }
                
		return true;

	}

	/**
	 * Deletes only when the last citanje found a row (slogPronadjen) and the form validates up to
	 * aControl, and then only after the user confirms the ordinal number.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!slogPronadjen)
			return;
		if (!unosIspravanDo(aControl))
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(UnosKuf.this, "Stavku \"" + redbroj + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Opens the IzvKufa report frame for the current vrsta.
	 */
	public void printPressed(Component aControl) {

		IzvKufa form = new IzvKufa(application, vrsta);
		application.showFrame(form);

	}

	public boolean citanjeStavke() {
		return false;
	}


	/**
	 * Stops with an error once the demo firm, matched by the exact name literal, has 500 or more
	 * kuf rows; the count is limited to the firm when Opcije.demo is set. Then it turns the month,
	 * storage and partner codes into IDs, each set to 0 when not found, and writes the row under
	 * its key.
	 */
	public boolean upis() {
            
		if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
        	CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM kuf"+(Opcije.demo?" WHERE SIFRAP="+Procedure.sifra_preduzeca:""),null);
        	int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
	        if(br_slogova >= 500){SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!"); return false;}
	    }
		// Each lookup consumes the conditions added just before it. The month is matched by firm
		// only under mesecpred, the partner only under komtpred, and storage always by firm.
		if(Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);

		dodajUpis("RACUN", racun);
		dodajUpis("MESECID", mesecid);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("PDV_DOD", pdv_dod);
		// A null date is written as the fixed literal date through Util.strToDate, never as null.
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("DATUMR", datumr == null ? Util.strToDate("01.01.0001") : datumr);
		dodajUpis("KOMTID", komtid);
		dodajUpis("IZND", iznd);
		dodajUpis("IZNDPDV", izndpdv);
		dodajUpis("PAUSAL", pausal);
		dodajUpis("ULPDV", ulpdv);
		if(opcija_pdv_po_posebnoj_semi) dodajUpis("ULPDV1", ulpdv1);
		dodajUpis("ULPDV_DA", ulpdv_da);
		dodajUpis("ULPDV_NE", ulpdv_ne);
		dodajUpis("IZND_NE", iznd_ne);
		dodajUpis("ENTITETPREDUZECA", entitetpreduzeca);
		dodajUpis("IZND_POLJ", iznd_polj);
		dodajUpis("IZND_OS", iznd_os);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("TIP", tip);
		dodajUpis("TIP_PREPORUCENI", tipPreporuceni);
		boolean result = insertTab("kuf");

		// After the insert slogPronadjen is cleared, so naEkran empties the row fields and leaves
		// only the key on screen.
		slogPronadjen = false;

		naEkran();

		return result;
	}

	/**
	 * Deletes the row with the current key. When KUFKIF_BRISANJE_NE_RADI_UPDATE is off and the
	 * delete succeeded, every later row of the same firm, year and vrsta moves down one. For
	 * example, deleting 4 from rows 1..7 turns 5..7 into 4..6, so the sequence has no gap.
	 */
	public boolean brisanje() {

		boolean brisanje_ne_radi_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		boolean result = deleteTab("kuf");
        
        // nakon brisanja umanjuju se redni brojevi narednih stavki
        if(result && !brisanje_ne_radi_update){
			// The values are added in the order of the placeholders in the where text: firm,
			// optional year, vrsta, then the deleted REDBROJ.
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) paramsUpdate.add(godina);
			paramsUpdate.add(vrsta);
			paramsUpdate.add(redbroj);
			IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_ne_radi_update ? "REDBROJ" : "REDBROJ-1", "kuf", "REDBROJ", " WHERE SIFRAP = ? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
		}

		return result;
	}

	/**
	 * After a successful action, the validation call for txtRedBroj fetches the next free ordinal
	 * number and reloads the list and totals before focus returns to that field.
	 */
	@Override
	public void posleUspeleAkcije() {
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRedBroj);
		SwingUtil.setFocusTo(txtRedBroj, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Red_br alias of the list query. In edit mode the frame only focuses the
		// number. Otherwise it fires the listener attached to txtRacun for that number.
		txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			SwingUtil.setFocusTo(txtRedBroj, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtRacun);
		}
	}

	public boolean citanjeTab2() {
		return false;

	}

	/**
	 * The first row holds the button, the SALDO label and the eight total fields. The second row
	 * puts a blank label exactly as wide as the button plus the label before the radio group, so
	 * the group lines up under the totals.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JButton btnRed = createButton(new IzvStampaPodatakaAction(this, "Dodati red", ""));
		JPanel row = createFlowPane(2, 2);
		JLabel lblSaldo = SwingUtil.createJLabel("SALDO:", 143);

		row.add(btnRed);
		row.add(lblSaldo);
		row.add(txtSumiznd);
		row.add(txtSump);
		row.add(txtSumpaus);
		row.add(txtSumulpdv);
		row.add(txtSumulpdv_da);
		row.add(txtSumulpdv_ne);
		row.add(txtSumiznd_polj);
		row.add(txtSumiznd_os);

		content.add(row);

		row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel(" ", btnRed.getPreferredSize().width+lblSaldo.getPreferredSize().width));
                ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
                rBtns.add(radioPrikaziSve);
                rBtns.add(radioPrikaziMjesec);
                rBtns.add(radioPrikazi200);
                rBtns.add(radioPrikazi50);
                row.add(SwingUtil.createRadioGroupPane(rBtns,1,4));
                content.add(row);
		aContainer.add(content);

	}

	/**
	 * Labels and fields sit in separate rows in the same order, and each label is built against
	 * its field, so they line up. The hard-coded label widths change with the ULPDV1 option to
	 * keep the extra column aligned.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content = createGridPane(6, 1);
		content.setOpaque(false);
		JPanel row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("KUF: ", 50));
		row.add(txtVrsta);
		row.add(txtVrstaNaziv);
		row.add(SwingUtil.createJLabel("Redni broj:", 89));
		row.add(txtRedBroj);
		content.add(row);
		row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("Račun", txtRacun, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Mjes.", txtMesec, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Sklad", txtSifras, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("D PDV", txtPdv_dod, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Datum", txtDatum, SwingConstants.RIGHT, 12));

		row.add(SwingUtil.createJLabel("Datum_r", txtDatumRacuna, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Komitent", txtKomi, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Iznos bez PDV", txtIznd, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Iznos sa PDV", txtIzndpdv, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Paušal", txtPausal, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Ulazni porez", txtUlPdv, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Por.za odbitak", txtUlPdv_da, SwingConstants.RIGHT, 12));
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(txtRacun);
		row.add(txtMesec);
		row.add(txtSifras);
		row.add(txtPdv_dod);
		row.add(txtDatum);
		row.add(txtDatumRacuna);
		row.add(txtKomi);
		row.add(txtIznd);
		row.add(txtIzndpdv);
		row.add(txtPausal);
		row.add(txtUlPdv);
		row.add(txtUlPdv_da);
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("Por.ne odbitak", txtUlPdv_ne, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Entitet", txtEntitetPreduzeca, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("NABAVKA OD LICA KOJI NISU OBVEZNICI PDV-a", 64+(opcija_pdv_po_posebnoj_semi?200:247), 4));
		row.add(SwingUtil.createJLabel("NAKNADA POLJOPRIVREDNIKU:", opcija_pdv_po_posebnoj_semi?237:200, 4));
		row.add(SwingUtil.createJLabel("Dobra i usluge", txtIznd_polj, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Naknada od 5%", txtIznd_os, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Tip", txtTip,SwingConstants.RIGHT));
                if(opcija_pdv_po_posebnoj_semi)
                   row.add(SwingUtil.createJLabel("Pdv po p.šemi", txtUlPdv1, SwingConstants.RIGHT, 12));
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(txtUlPdv_ne);
		row.add(txtEntitetPreduzeca);
		row.add(SwingUtil.createJLabel("    ", opcija_pdv_po_posebnoj_semi?191:191));
		row.add(txtIznd_ne);
		row.add(SwingUtil.createJLabel("    ", opcija_pdv_po_posebnoj_semi?217:222));
		row.add(SwingUtil.createJLabel("", 10));
		row.add(txtIznd_polj);
		row.add(txtIznd_os);
		row.add(txtTip);
                if(opcija_pdv_po_posebnoj_semi)
                   row.add(txtUlPdv1);
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(txtSifrasNatpis);
		row.add(txtMesecNatpis);
		row.add(txtKomiNatpis);
		row.add(txtPdvDaNe);
		row.add(txtEntitet);
		row.add(txtTipPreporuceni);
		content.add(row);

		aContainer.add(content);

	}

	@Override
	public void naEkranStavku() {
	}

	@Override
	public void naEkranTab2() {
	}

	/**
	 * Reads the row with the key on screen and copies every column into the fields. A missing row
	 * yields empty strings, zeros and null dates. The stored IDs are then turned back into
	 * partner, storage and month codes, and the return value says whether the row exists.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);

		CursorTableModel rs = readTab("kuf");

		slogPronadjen = !rs.isEmpty();

		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
		sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		datumr = slogPronadjen ? rs.getDateAtCol("DATUMR") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		iznd = slogPronadjen ? rs.getDoubleAtCol("IZND") : 0;
		izndpdv = slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0;
		pausal = slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0;
		ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0;
		ulpdv_da = slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0;
		ulpdv_ne = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0;
		entitetpreduzeca = slogPronadjen ? rs.getStringAtCol("ENTITETPREDUZECA") : "";
		iznd_ne = slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0;
		iznd_polj = slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0;
		iznd_os = slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0;
                // ULPDV1 is only read under the option, so the column is not requested otherwise.
                if(opcija_pdv_po_posebnoj_semi) ulpdv1 = slogPronadjen ? rs.getDoubleAtCol("ULPDV1") : 0;
		tip = slogPronadjen ? rs.getStringAtCol("TIP") : "";
		tipPreporuceni = slogPronadjen ? rs.getStringAtCol("TIP_PREPORUCENI") : "";

		// ovdje se citaju sifre komitenta, skladista i mjeseca
		dodajUslov("ID", komtid);
		// Each reverse lookup matches by ID alone; an ID of 0 that matches nothing leaves the code
		// at 0.
		rs = findCol("komt", "SIFRA");
		komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");
		mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}
        /**
         * Asks Procedure.vratiSaldoZaKolone for the totals of the named list columns, rounds each
         * to two decimals and shows it. The names must match the aliases in onShow, so a renamed
         * alias there must be renamed here too.
         */
        @Override
            public void podesiSaldo(){
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Iznd","IzndPDV","Pausal","Ulpdv","Ulpdv_da","Ulpdv_ne","Iznd_polj","Iznd_os"});
                Sumiznd = NumberUtil.round(saldaKolona.get("Iznd"),2);
                Sump = NumberUtil.round(saldaKolona.get("IzndPDV"),2);
		Sumpaus = NumberUtil.round(saldaKolona.get("Pausal"),2);
		Sumulpdv = NumberUtil.round(saldaKolona.get("Ulpdv"),2);
		Sumulpdv_da = NumberUtil.round(saldaKolona.get("Ulpdv_da"),2);
		Sumulpdv_ne = NumberUtil.round(saldaKolona.get("Ulpdv_ne"),2);
		Sumiznd_polj = NumberUtil.round(saldaKolona.get("Iznd_polj"),2);
		Sumiznd_os = NumberUtil.round(saldaKolona.get("Iznd_os"),2);
				
		txtSumiznd.setText(Sumiznd + "");
		txtSump.setText(Sump + "");
		txtSumpaus.setText(Sumpaus + "");
		txtSumulpdv.setText(Sumulpdv + "");
		txtSumulpdv_da.setText(Sumulpdv_da + "");
		txtSumulpdv_ne.setText(Sumulpdv_ne + "");
		txtSumiznd_polj.setText(Sumiznd_polj + "");
		txtSumiznd_os.setText(Sumiznd_os + "");
                super.podesiSaldo();
            }

	// umece prazan red iza tekuceg i pomjera redne brojeve narednih stavki
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Starting from the key on screen, the frame first checks the month stored on the current
		// row. It then shifts the later ordinal numbers and inserts a blank row at redbroj+1. The
		// blank row carries the screen's storage ID, D PDV and both tip values; every amount is 0,
		// and partner and month are 0.
		saEkrana();
		if(redbroj!=0)
		{
		}
		if(sifras!=0)
		{
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The parameters for the shift follow the placeholders of its where text: firm, optional
		// year, vrsta, then the current REDBROJ.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) paramsUpdate.add(godina);
		paramsUpdate.add(vrsta);
		paramsUpdate.add(redbroj);

		if(Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", mesec);
		// The month is read with readTab and its ID column taken from the result.
		rs = readTab("mesec");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		
		// provjera da li je mjesec tekuce stavke zakljucan
		rs = findCol("kuf", "mesecid");
		// The month checked is the MESECID stored on the current row, not the month typed on
		// screen. With no stored month (0) the check is skipped.
		int pom_mesecid = !rs.isEmpty()?rs.getIntAtCol("mesecid"):0;
		if(pom_mesecid != 0){
			
			dodajUslov("ID", pom_mesecid);
			rs = findCol("mesec", "status");
			boolean status = !rs.isEmpty()?rs.getBoolEunAtCol("status"):false;
			SystemOut.println("Citanje statusa********************"+status);
			// A locked month stops the method before the shift, so no numbers change and no row is
			// added.
			if(status){
				SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
				return;
			}
			
		}
		
		// Shift before the insert. Every row of the same firm, year and vrsta with REDBROJ above the current
		// one moves up by one, which frees redbroj+1 for the blank row. E.g. current 4 with rows
		// 1..7: rows 5..7 become 6..8 and the new row gets 5.
		IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf", "REDBROJ", " WHERE SIFRAP = ? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);

		// The new row's key is the current number plus one, the slot that the shift has just
		// freed.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj+1);

		dodajUpis("RACUN", "");
		dodajUpis("MESECID", 0);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("DATUM", Util.strToDate("01.01.0001"));
		dodajUpis("DATUMR", Util.strToDate("01.01.0001"));
		dodajUpis("KOMTID", 0);
		dodajUpis("IZND", 0);
		dodajUpis("IZNDPDV", 0);
		dodajUpis("PAUSAL", 0);
		dodajUpis("ULPDV", 0);
                if(opcija_pdv_po_posebnoj_semi)
			dodajUpis("ULPDV1", 0);
		dodajUpis("ULPDV_DA", 0);
		dodajUpis("ULPDV_NE", 0);
		dodajUpis("IZND_NE", 0);
		dodajUpis("IZND_POLJ", 0);
		dodajUpis("IZND_OS", 0);
		dodajUpis("TIP", tip);
		dodajUpis("TIP_PREPORUCENI", tipPreporuceni);
		insertTab("kuf");
		// Re-runs the list query with its existing parameters, so the new row and the shifted
		// numbers show up before the totals are recomputed.
		mdlSpisak.requery();
                podesiSaldo();
		
		SwingUtil.setFocusTo(txtRedBroj, true);

		// The screen ends on the blank row's number with focus in the account field, ready to fill
		// it in.
		txtRedBroj.setText((redbroj + 1)+"");

		SwingUtil.setFocusTo(txtRacun, true);
	
	}
        /**
         * Every action routed to the frame, here the four list-filter buttons, reloads the list
         * under the new filter and recomputes the totals.
         */
        @Override
        public void actionPerformed(ActionEvent e){
            onShow();
            podesiSaldo();
        }
        /**
         * Saves the list-filter choice to ./PomSet.properties, which the constructor reads back.
         * An existing file is loaded first so its other keys survive, and its first line, with "#"
         * removed, becomes the header comment.
         */
        @Override
        public void onClose(){
            Properties properties = new Properties();
            File file = new File("./PomSet.properties");
            String comments = "Java settings";
            if(file.exists()){
                try {
                    properties.load(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
            }
            // Maps the selection to "4" for 50 rows, "3" for 200, "2" for the last month, and
            // otherwise "1". For example, with "Zadnjih 200" selected the stored value is "3".
            properties.setProperty("kufOpcijaPrikaza", radioPrikazi50.isSelected()?"4":radioPrikazi200.isSelected()?"3":radioPrikaziMjesec.isSelected()?"2":"1");
            try { 
                // The file is rewritten in full with the merged properties; any write error is
                // only printed to standard error.
                OutputStream out = new FileOutputStream(file);
                properties.store(out, comments);
                out.flush();
		out.close();
                } catch(Exception x) { System.err.println(x); }
        }
}
