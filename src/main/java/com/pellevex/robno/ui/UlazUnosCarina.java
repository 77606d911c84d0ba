/*
 * Edits a set of amount values stored on one row of the promet table, identified by prometid. The
 * constructor receives the store, transaction type, transfer store and document details and shows
 * them in read-only fields; ten right-aligned numeric fields are left for input. saEkrana parses
 * every field into the instance fields. upis runs it, adds a condition on ID, queues the ten
 * values, hands them to insertTab for the promet table, and closes the window. unosIspravanDo
 * accepts every control, so focus moves freely between fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UlazUnosCarina extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom,
			txtVrpromNatpis, txtPrs, txtPrsNatpis, txtPrsVrsta, txtDok,
			txtIznosv, txtKursC, txtStatVred, txtCarina, txtCTrosak1,
			txtCTrosak2, txtOsnovica, txtOstaliT, txtPdvIzkaz, txtNapomena;
	/**
	 * These header values come from the constructor and are only displayed; upis writes none of
	 * them.
	 */
	private int sifras = 0;
	private String naziv_skladista = "", vrsta_skladista = "", vrsta = "",
			vrstanatpis = "", prsnaziv_skladista = ""
			, prsvrsta_skladista = "";
	private int prs=0,dok=0;
	private double iznosv = 0.0, kurs_c = 0.0, stat_vred = 0.0, carina = 0.0,
			ctrosak1 = 0.0, ctrosak2 = 0.0, osnovica = 0.0, ostalit = 0.0,
			pdv_iskaz = 0.0, napomena = 0.0;
	/**
	 * Key of the promet row used as the sole condition in upis; only the constructor sets it.
	 */
	private int prometid = 0;

	public UlazUnosCarina(final Application aApp, int aSifras,
			String aNazivSkla, String aVrstaSkla, String aVrprom,
			String aVrstaNaziv, int aPrs, String aNazivPrsSkladista
			, String aVrstaPrsSkladista, int aDok, int aPrometid) {
		super(aApp);
		setTitle("Izmjena iznosa ulaznog PDV-a");
		sifras = aSifras;
		naziv_skladista = aNazivSkla;
		vrsta_skladista = aVrstaSkla;
		vrsta = aVrprom;
		vrstanatpis = aVrstaNaziv;
		prs = aPrs;
		prsnaziv_skladista = aNazivPrsSkladista;
		prsvrsta_skladista = aVrstaPrsSkladista;
		dok = aDok;
		prometid=aPrometid;
		// The integer header values are shown by string concatenation, so a 0 code displays as "0"
		// rather than blank.
		txtSifras.setText(""+sifras);
		txtSifrasNatpis.setText(naziv_skladista);
		txtSifrasVrsta.setText(vrsta_skladista);
		txtVrprom.setText(vrsta);
		txtVrpromNatpis.setText(vrstanatpis);
		txtPrs.setText(""+prs);
		txtPrsNatpis.setText(prsnaziv_skladista);
		txtPrsVrsta.setText(prsvrsta_skladista);
		txtDok.setText(""+dok);
		// Calls saEkrana through unosIspravanDo; the returned true is ignored.
		unosIspravanDo(txtIznosv);
		pack();
	}

	@Override
	protected void initComponents() {
		// The first nine fields are read-only display fields; the editable amounts start empty
		// because neither the constructor nor naEkran fills them.
		txtSifras = SwingUtil.createReadOnlyTextField(35);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
		txtPrs = SwingUtil.createReadOnlyTextField(35);
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		txtDok = SwingUtil.createReadOnlyTextField(70);
		txtIznosv = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtIznosv.addFocusListener(new ProveraUnosaListener(this));
		txtIznosv.setDocument(new NumberDocument(10, 5));
		txtKursC = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtKursC.addFocusListener(new ProveraUnosaListener(this));
		txtKursC.setDocument(new NumberDocument(10, 5));
		txtStatVred = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtStatVred.addFocusListener(new ProveraUnosaListener(this));
		txtStatVred.setDocument(new NumberDocument(10, 5));
		txtCarina = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtCarina.addFocusListener(new ProveraUnosaListener(this));
		txtCarina.setDocument(new NumberDocument(10, 5));
		txtCTrosak1 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtCTrosak1.addFocusListener(new ProveraUnosaListener(this));
		txtCTrosak1.setDocument(new NumberDocument(10, 5));
		txtCTrosak2 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtCTrosak2.addFocusListener(new ProveraUnosaListener(this));
		txtCTrosak2.setDocument(new NumberDocument(10, 5));
		txtOsnovica = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtOsnovica.addFocusListener(new ProveraUnosaListener(this));
		txtOsnovica.setDocument(new NumberDocument(10, 5));
		txtOstaliT = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtOstaliT.addFocusListener(new ProveraUnosaListener(this));
		txtOstaliT.setDocument(new NumberDocument(10, 5));
		txtPdvIzkaz = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtPdvIzkaz.addFocusListener(new ProveraUnosaListener(this));
		txtPdvIzkaz.setDocument(new NumberDocument(10, 5));
		txtNapomena = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.setDocument(new NumberDocument(10, 5));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Nine rows are added below, matching the nine grid rows requested here.
		JPanel content = createGridPane(9, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenos skla.:", 60));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument:", 74));
		row.add(txtDok);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos u valuti :", 107));
		row.add(txtIznosv);
		row.add(SwingUtil.createJLabel("Kurs carine :", 74));
		row.add(txtKursC);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Stat vred. :", 107));
		row.add(txtStatVred);
		row.add(SwingUtil.createJLabel("Carina :", 74));
		row.add(txtCarina);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ostali tr. :", 107));
		row.add(txtOstaliT);
		row.add(SwingUtil.createJLabel("Osnovica :", 74));
		row.add(txtOsnovica);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prevoz od gr. :", 107));
		row.add(txtCTrosak1);		
		row.add(SwingUtil.createJLabel("Prevoz do gr. :", 74));
		row.add(txtCTrosak2);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("PDV iskaz :", 107));
		row.add(txtPdvIzkaz);		
		row.add(SwingUtil.createJLabel("Napomena :", 74));
		row.add(txtNapomena);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new UpisPodatakaAction(this)));

		aContainer.add(buttons);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	}

	@Override
	public void saEkrana() {
		// The read-only header fields are parsed back as well, so sifras, prs and dok are
		// refreshed from the text the constructor put there.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta=txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		// Each amount passes 0.0 as its fallback, so a field left blank becomes 0.0 in upis.
		iznosv = NumberUtil.strToDoubleDef(txtIznosv.getText().trim(), 0.0);
		kurs_c = NumberUtil.strToDoubleDef(txtKursC.getText().trim(), 0.0);
		stat_vred = NumberUtil.strToDoubleDef(txtStatVred.getText().trim(), 0.0);
		carina=NumberUtil.strToDoubleDef(txtCarina.getText().trim(), 0.0);
		ctrosak1=NumberUtil.strToDoubleDef(txtCTrosak1.getText().trim(), 0.0);
		ctrosak2=NumberUtil.strToDoubleDef(txtCTrosak2.getText().trim(), 0.0);
		osnovica=NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0.0);
		ostalit=NumberUtil.strToDoubleDef(txtOstaliT.getText().trim(), 0.0);
		pdv_iskaz=NumberUtil.strToDoubleDef(txtPdvIzkaz.getText().trim(), 0.0);
		napomena=NumberUtil.strToDoubleDef(txtNapomena.getText().trim(), 0.0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Only txtSifras returns before saEkrana; every other control parses the screen and then
		// returns true.
		if(aControl==txtSifras)
			return true;
		saEkrana();
		if(aControl==txtVrprom)
			return true;
		if(aControl==txtPrs)
			return true;
		if(aControl==txtDok)
			return true;
		if(aControl==txtIznosv)
			return true;
		if(aControl==txtKursC)
			return true;
		if(aControl==txtStatVred)
			return true;
		if(aControl==txtCarina)
			return true;
		if(aControl==txtCTrosak1)
			return true;
		if(aControl==txtCTrosak2)
			return true;
		if(aControl==txtOsnovica)
			return true;
		if(aControl==txtOstaliT)
			return true;
		if(aControl==txtPdvIzkaz)
			return true;
		if(aControl==txtNapomena)
			return true;
		
			// Any control not listed above is also accepted.
			return true;
	}

	/**
	 * Deletion is not offered here; this always reports false.
	 */
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// This returns the inherited slogPronadjen flag as it stands, without reading anything.
		return slogPronadjen;
	}

	/**
	 * Nothing is loaded into the fields, so the stored amounts are never shown before editing.
	 */
	public void naEkran() {
	}

	public boolean upis() {
		// Parsing first makes upis use the typed amounts even if no field lost focus after the
		// last edit.
		saEkrana();
		// The ID condition limits the write to the row passed in as aPrometid; the dodajUpis calls
		// then pair each column name with its parsed value.
		this.dodajUslov("ID", prometid);
		this.dodajUpis("IZNOSV", iznosv);
		this.dodajUpis("KURS_C", kurs_c);
		this.dodajUpis("STAT_VRED", stat_vred);
		this.dodajUpis("CARINA", carina);
		this.dodajUpis("CTROSAK1", ctrosak1);
		this.dodajUpis("CTROSAK2", ctrosak2);
		this.dodajUpis("OSTALIT", ostalit);
		this.dodajUpis("OSNOVICA", osnovica);
		this.dodajUpis("PDV_ISKAZ", pdv_iskaz);
		this.dodajUpis("NAPOMENA", napomena);		
		// The window is disposed right after insertTab returns, whatever the outcome.
		this.insertTab("promet");
		dispose();
		return false;
	}

}
