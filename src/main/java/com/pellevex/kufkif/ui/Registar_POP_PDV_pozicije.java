package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Registar_POP_PDV_pozicije extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	
	public static final String SQL_LIST = "SELECT M.SIFRA AS Mesec, 11_3 FROM po_pdv as PO LEFT OUTER JOIN mesec as M on M.ID=PO.MESECID";

	private int mesec = 0;	
	private int mesecid = 0;
	private double pozicija_11_3 = 0;

	private JTextField txtMesec;
	private JTextField txt_11_3;

	private DBTableModel mdlSpisak;

	public Registar_POP_PDV_pozicije(Application aApp) {
		super(aApp);

		setTitle("Registar pomoćne POPDV pozicije");

		this.mdlSpisak = new DBTableModel();
		getTable().setModel(this.mdlSpisak);

		this.pack();
		SwingUtil.setFocusTo(this.txtMesec, true);
	}

	/**
	 * Inicijalizacija komponenti u okviru DD okvira
	 */
	@Override
	protected void initComponents() {
		this.txtMesec = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		this.txtMesec.setDocument(new NumberDocument(3));
		
		this.txt_11_3 = SwingUtil.createSelectAllTextField(261, true);
		this.txt_11_3.addFocusListener(new ProveraUnosaListener(this));
		this.txt_11_3.setDocument(new StringDocument(40));
		this.txt_11_3.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the last field goes to the first button.
		this.txt_11_3.setNextFocusableComponent(this.pnlButtons.getComponent(0));
	}

	/**
	 * Prikaz komponenti unutar DD okvira
	 * 
	 * @param aContainer container u koji se komponente postavljaju
	 */
	@Override
	protected void layoutComponents(Container aContainer) {
		// Both labels share this width, so the fields line up.
		final int apw = 58; // anchor panel width = 58
		JPanel m = createGridPane(0, 1);

		JPanel fp = createFlowPane();
		fp.add(SwingUtil.createJLabel("Mesec:", apw));
		fp.add(this.txtMesec);
		m.add(fp);

		fp = createFlowPane();
		fp.add(SwingUtil.createJLabel("11_3:", apw));
		fp.add(this.txt_11_3);
		m.add(fp);

		aContainer.add(m);
	}

	/**
	 * Cita listu pozicija kada se okvir salje na prikaz
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		
		// Parameters are passed only when Opcije.mesecpred is set.
		this.mdlSpisak.setQuery(Opcije.mesecpred ? SQL_LIST + " WHERE M.SIFRAP=?" : SQL_LIST,
				Opcije.mesecpred ? params : null);

		this.configureTable();
	}
	/**
	 * Formatiranje tabele podacima koji se prikazuju.
	 * 
	 * Ako tabela nije ucitana - nema kolona - onda se ne cini nista.
	 */
	@Override
	protected void configureTable() {
		// Zero columns means the query has not loaded yet.
		if (this.mdlSpisak.getColumnCount() == 0)
			return;

		this.tblSpisak.setModel(this.mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Mesec", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "11_3", 200, 300, 600);
		super.configureTable();
	}

	/**
	 * Kopiranje podataka sa ekrana u promenljive sloga
	 */
	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0. unosIspravanDo treats 0 as a missing entry.
		this.mesec = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
		this.pozicija_11_3 = NumberUtil.strToDoubleDef(this.txt_11_3.getText().trim(), 0);
	}

	/**
	 * Kopiranje promenljivih sloga na ekran
	 */
	@Override
	public void naEkran() {
		// When no record is found, the month field keeps what the user typed and only the position
		// is cleared.
		if (this.slogPronadjen)
			this.txtMesec.setText(String.valueOf(this.mesec));

		this.txt_11_3.setText(this.slogPronadjen ? String.valueOf(this.pozicija_11_3) : "");
	}

	/**
	 * Proverava unos
	 * 
	 * Provera unosa pre nego sto bi ova komponenta (aControl) bila napustena,
	 * tj. opomena u slucaju da korisnik nije nesto izneo kako treba.
	 * 
	 * @param aControl komponenta koja se napusta
	 * @return true ako je unos u redu, inace false
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtMesec)
			return true;

		// Leaving the month field always passes. Leaving the 11_3 field checks only the month.
		// Leaving any other control, such as a button, also needs a nonzero position.
		this.saEkrana();

		if (this.mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(this.txtMesec, true);
			return false;
		}

		if (aControl == this.txt_11_3)
			return true;

		// Zero counts as missing, so a position of exactly 0 cannot be saved. Empty or non-numeric
		// text ends up here too, because saEkrana parses it as 0.
		if (this.pozicija_11_3 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite poziciju.");
			SwingUtil.setFocusTo(this.txt_11_3, true);
			return false;
		}

		return true;
	}

	/**
	 * Pritisnut taster za brisanje
	 */
	@Override
	public void deletePressed(Component aControl) {
		// The record is read again, so the confirmation shows the stored value. Nothing happens
		// when no record exists for the month.
		this.citanje();

		if (!this.slogPronadjen) return;

		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, "Poziciju \"" + this.pozicija_11_3 + "\"");

		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	/**
	 * Cita podatke o poziciji iz baze
	 * 
	 * @return true ako je nadjen slog
	 */
	@Override
	public boolean citanje() {
		// The SIFRAP and SIFRA conditions pick the row in mesec; its ID then becomes the MESECID
		// key of the po_pdv row. An unknown month code gives mesecid 0.
		this.saEkrana();
		if (Opcije.mesecpred)
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		this.dodajUslov("MESECID", mesecid);
		rs = this.readTab("po_pdv");
		this.slogPronadjen = !rs.isEmpty();

		this.pozicija_11_3 = this.slogPronadjen ? rs.getDoubleAtCol("11_3") : 0;

		return this.slogPronadjen;
	}

	/**
	 * upisuje podatke o poziciji u bazu
	 * 
	 * @return true ako je uspesno upisan nov slog
	 */
	@Override
	public boolean upis() {
		// This uses the same month lookup as citanje, so the inserted row carries the ID of the
		// chosen month.
		if (Opcije.mesecpred)
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.mesec);
		
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		
		this.dodajUslov("MESECID", mesecid);
		
		this.dodajUpis("11_3", this.pozicija_11_3);
		return this.insertTab("po_pdv");
	}

	/**
	 * Brise podatke o poziciji iz baze
	 * 
	 * @return true ako je brisanje uspesno obavljeno
	 */
	@Override
	public boolean brisanje() {
		if (Opcije.mesecpred)
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		
		this.dodajUslov("MESECID", mesecid);

		return this.deleteTab("po_pdv");
	}

	/**
	 * Priprema ispravno stanje za naredni unos
	 */
	@Override
	public void posleUspeleAkcije() {
		this.mdlSpisak.requery();
		// With slogPronadjen false, naEkran clears the position but keeps the month code.
		this.slogPronadjen = false;

		this.naEkran();
		SwingUtil.setFocusTo(this.txtMesec, true);
	}

	/**
	 * Prikaz odabrane stavke - dvoklik ili Enter na redu
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Mesec, because of the column order in SQL_LIST.
		this.txtMesec.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode)
			SwingUtil.setFocusTo(this.txt_11_3, true);
		else
			SviPodaciZaSifruListener.odreagujZa(this.txt_11_3);
	}
}
