/*
 * Builds a grid report of active customer contracts that end within about a month or have already
 * ended, limited to what the current user may see. The constructor does all the work in order: it
 * reads the user's record, picks a sector filter or a per-user filter, runs one parameterised
 * query, and loads the result into the table. The east panel's only button opens the contract
 * register form through printPressed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.db.Procedure;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IzvjestajIsteklihUgovora extends IzvjestajMrezaFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	
	CursorTableModel pom_kartica = new CursorTableModel();

	public IzvjestajIsteklihUgovora(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izvještaj(false) + " ugovora za komitente koji isti\u010du");
		
		// Adds JAVNA equal to the current user code as a condition before the readTab call below.
		// If that read finds no row, sector and description stay empty, and the query takes the
		// per-user branch.
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		String korSektor = !rs.isEmpty() ? rs.getStringAtCol("SEKTOR_UGOVORI") : "";
		String korOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
		
		ArrayList<Object> params = new ArrayList<>();
		
		String sql = "SELECT "
					+ "UK.SIFRA, "
					+ "UK.DATUM, "
					+ "UK.NAZIV_UGOVORA, "
					+ "K.SIFRA AS KOMT_SIFRA, "
					+ "K.NAZIV AS KOMITENT, "
					+ "U.NAZIV AS VRSTA_UGOVORA, "
					+ "UK.DATUM_OD AS POCETAK_UGOVORA, "
					+ "UK.DATUM_DO AS KRAJ_UGOVORA, "
					+ "ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, "
					+ "KOR.IME AS ZADUZENA_OSOBA "
					+ "FROM komt_ugovori AS UK " 
					+ "LEFT OUTER JOIN komt AS K ON K.ID=UK.KOMTID "
					+ "LEFT OUTER JOIN vrsta_ugovora AS U ON U.SIFRA=UK.VRSTA_UGOVORA "
					+ "LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA "
					+ "LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=UK.ZADUZENA_OSOBA ";
		// users whose description matches their contract sector see all contracts of that sector
		if (korSektor.length() > 0 && korOpis.equals(korSektor)) {
			// The pattern is wrapped in % on both sides, so a sector value found anywhere inside
			// the responsible person's SEKTOR_UGOVORI matches.
			sql += " WHERE KOR.SEKTOR_UGOVORI LIKE ?";
			params.add("%" + korSektor + "%");
		} else {
			// Otherwise only contracts where the current user is the responsible person are
			// listed.
			sql += " WHERE UK.ZADUZENA_OSOBA=?";
			params.add(Procedure.sifra_korisnika);
		}
			
		// A contract is kept once today is past its end date minus one month. One that ends in
		// three weeks is shown, one that ends in two months is not, and one that ended last week
		// still is. Rows with NULL in NEAKTIVAN are dropped too, because a comparison with NULL is
		// never true.
		sql += " AND UK.NEAKTIVAN<>1 AND DATE(NOW())>ADDDATE(DATE(UK.DATUM_DO),INTERVAL -1 MONTH)"; 
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		tblSpisak.setModel(pom_kartica);
		// configureTable returns early if the query produced no columns.
		configureTable();
		
		// Auto-resize is turned off so the fixed widths from configureTable hold and the table
		// scrolls sideways. The cast assumes the table sits in a viewport inside a JScrollPane.
		tblSpisak.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		((JScrollPane) tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		this.pack();	
	}

	protected void initComponents() {
		// tblSpisak must be set here, because the constructor body uses it once super returns.
		tblSpisak = getTable(850, 400);
	}

	protected void layoutComponentsWest(Container aContainer) {}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel pnl = createGridPane(0,1);
			JPanel pnlButton = createFlowPane();
			// The action name must match the string compared in printPressed, ignoring case, or
			// the button does nothing.
			pnlButton.add(createButton(new IzvStampaPodatakaAction(this, "Unos ugovora za komitente", "")));
		pnl.add(pnlButton);
		aContainer.add(pnl);
	}

	protected void layoutComponentsCenter(Container aContainer) {}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(aName.equalsIgnoreCase("Unos ugovora za komitente")) {
			saEkrana();
			RegistarUgovoraZaKomt form = new RegistarUgovoraZaKomt(application);
			application.showFrame(form);
			return;
		}
	}

	@Override
	public void saEkrana() {}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {}
	
	@Override
	protected void configureTable(){
		// Without columns there is nothing to size, so the setColumn calls are skipped.
		if(pom_kartica.getColumnCount() == 0) return;
		
		getTable().setModel(pom_kartica);
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		
		SwingUtil.setColumn(tblSpisak, "SIFRA", "RBR", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "DATUM", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIV_UGOVORA", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak, "KOMT_SIFRA", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 150, 250, 350);
		SwingUtil.setColumn(tblSpisak, "VRSTA_UGOVORA", 150, 250, 350);
		SwingUtil.setColumn(tblSpisak, "POCETAK_UGOVORA", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "KRAJ_UGOVORA", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "VRSTA_ZAVRSETKA_UG", 150, 250, 350);
		SwingUtil.setColumn(tblSpisak, "ZADUZENA_OSOBA", 150, 250, 350);
	}
}
