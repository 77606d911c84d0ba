/*
 * Replaces one account code with another. The user enters the old and new codes, each with a
 * browse key and a caption filled with the account name. The only button runs printPressed. It
 * validates the input, looks up both accounts' IDs in table kont (filtered by company when
 * Opcije.kontpred is set) and asks for confirmation. In single-year mode it then rewrites the old
 * kont row's KONTO to the new code. With Opcije.viseGodina it instead moves the company's nal rows
 * for the stored year from the old account ID to the new one. Reading, saving and deleting are not
 * used.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServisIzmjenaKonta extends ServisFrame{

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtKontood;
	private JTextField txtKontodo;
	private JTextField txtKontoOdNatpis;
	private JTextField txtKontoDoNatpis;
	private String kontood="";
	private String kontodo="";

	/**
	 * kontid1 is the old account's ID, 0 when it is not found. godina is taken once at
	 * construction, so a later change to Procedure.godina_preduzeca does not reach an open form.
	 */
	private int kontid1=0;
	private int godina=0;

	public ServisIzmjenaKonta(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izmjena(false)+" konta");
		godina=Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		txtKontood = SwingUtil.createSelectAllTextField(75, true);
		txtKontood.setDocument(new StringDocument(8));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtKontoOdNatpis = SwingUtil.createReadOnlyTextField(345);
		// The caption is filled with NAZ from KONT by KONTO. unosIspravanDo treats an empty
		// caption as an unknown account code.
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood, txtKontoOdNatpis, "KONT", "KONTO", "NAZ"));
		
		txtKontodo = SwingUtil.createSelectAllTextField(75, true);
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

		txtKontoDoNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo, txtKontoDoNatpis, "KONT", "KONTO", "NAZ"));	
		
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Staro konto:", 70));
		row.add(txtKontood);
		row.add(txtKontoOdNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Novo konto:", 70));
		row.add(txtKontodo);
		row.add(txtKontoDoNatpis);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Every check runs unless aControl is one of the two code fields.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// Each findCol call gets its own conditions: SIFRAP when accounts are per company, then
		// KONTO. A missing row gives ID 0.
		int kontid2=0;
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", kontood);
		CursorTableModel rs=findCol("kont","ID");
		kontid1 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", kontodo);
		rs=findCol("kont","ID");
		kontid2 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;	
				
		// Confirmation is asked only for a new code longer than one character after trimming, so a
		// code such as "5" goes straight to the change. Validation has already made kontodo
		// non-null.
		if(kontodo.trim().length()>1) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite "
					+Nazivi.promjenu(false)+" konta? Da li želite nastaviti?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtKontood, true);
				return;
			}
		}
		
		// In single-year mode validation ensured the new code is not yet in kont, so the kont row
		// with ID kontid1 simply gets the new KONTO.
		if(!Opcije.viseGodina) {
			ArrayList<Object> params=new ArrayList<>();
			params.add(kontid1);
			IzmjenaPoljaZaDokument.izmjeniPolje(kontodo,"kont","KONTO"," where ID=? ",params);
			
		} else {
			// In multi-year mode the new account must already exist. Nal rows of this company,
			// year and old KONTID get the new KONTID and the current user in SIFKOR.
			dodajUslov("SIFRA",Procedure.sifra_preduzeca);
			dodajUslov("GODINA",godina);
			dodajUslov("KONTID",kontid1);	
			dodajUpis("KONTID",kontid2);
			dodajUpis("SIFKOR",Procedure.sifra_korisnika);
			updateTab("nal");
		}
		SwingUtil.setFocusTo(txtKontood, true);

	}
	
	@Override
	public void saEkrana() {
		// Empty fields become null, which unosIspravanDo reports as missing.
		kontood=TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo=TextUtil.nullIfEmpty(txtKontodo.getText());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

			// Leaving the old code always passes. Other controls need an old code with a non-empty
			// caption. Leaving the new code passes at that point. Later controls need a new code,
			// which must be unknown in single-year mode and known in multi-year mode.
			if (aControl == txtKontood) {
				return true;
			}
			saEkrana();
			if (kontood == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta.");
				SwingUtil.setFocusTo(txtKontood, true);
				return false;
			}
			if (txtKontoOdNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
				SwingUtil.setFocusTo(txtKontood, true);
				return false;
			}
			if (aControl == txtKontodo) {
				return true;
			}
			if (kontodo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta.");
				SwingUtil.setFocusTo(txtKontodo, true);
				return false;
			}
			if (txtKontoDoNatpis.getText().length() != 0 && !Opcije.viseGodina) {
				SwingUtil.prikaziNeispravanUnos(this, "Ta šifra konta već postoji u šifarniku, unesite drugu šifru konta.");
				SwingUtil.setFocusTo(txtKontodo, true);
				return false;
			}
			if (txtKontoDoNatpis.getText().length() == 0 && Opcije.viseGodina) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
				SwingUtil.setFocusTo(txtKontodo, true);
				return false;
			}
		
		return true;
	}

	@Override
	public void naEkran() {
	}

	/**
	 * These stubs return false because the form only acts through printPressed.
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


}
