/*
 * Shows, for one article, the stock in each warehouse of the company as a total plus ten size
 * quantities, with size headers read from the velicina table. unosIspravanDo drives the window. It
 * resolves the warehouse id, then the article through its barcode, which also sets velicina, then
 * runs the lager query into pom_kartica and calls configureTable. configureTable reads the headers
 * for that velicina and sizes the columns. The fields sifras, sifran, sklaid, nomenid and velicina
 * carry state between these methods; citanje, deletePressed and posleUspeleAkcije act on the
 * record flag slogPronadjen.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LagerSkraceniVelicine extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	private int godina = 0;
	private int sifras = 0;
	private int sifran = 0;
	private int velicina = 0;
	private String bar = "";
	private int sklaid = 0;
	private int nomenid = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifran;
	private JTextField txtBar;
	private JTextField txtSifranNatpis;
	private JTextField txtKatBroj;
	private JTextField txtCena;

	CursorTableModel pom_kartica = new CursorTableModel();

	public LagerSkraceniVelicine(Application aApp) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		pack();
	}

	/**
	 * Pre-fills warehouse code and article barcode, then moves focus through warehouse, barcode
	 * and price, ending on the price field.
	 */
	public LagerSkraceniVelicine(Application aApp,int aSifras,String aKatbroj) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		txtSifras.setText(aSifras + "");
		txtBar.setText(aKatbroj);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBar, true);
		SwingUtil.setFocusTo(txtCena, true);

	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(655);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtBar = SwingUtil.createSelectAllTextField(90, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));

		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);
		txtKatBroj = new JTextField();

		txtCena = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(10, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void configureTable() {

		// velicina holds the size set of the article last read in unosIspravanDo; it stays 0 until
		// an article is found.
		dodajUslov("SIFRA",velicina);
		CursorTableModel rs = this.readTab("velicina");
		// With no velicina row, all ten header strings are empty.
		Boolean spoljnaPronadjena = !rs.isEmpty();
		String vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
		String vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
		String vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
		String vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
		String vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
		String vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
		String vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
		String vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
		String vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
		String vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";

		// Columns are sized only after a query has produced a model with columns.
		if(pom_kartica.getColumnCount() != 0) {
		tblSpisak.setModel(pom_kartica);

		int rh = (int) (25.0 * Procedure.fh);
		tblSpisak.setRowHeight(rh);

		SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 40,50);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak, "KOL", 40, 65,85);
		// KOL1 to KOL10 are captioned with the size labels V1 to V10 read above.
		SwingUtil.setColumn(tblSpisak, "KOL1", vel1, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL2",vel2, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL3",vel3, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL4",vel4, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL5",vel5, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL6",vel6, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL7",vel7, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL8",vel8, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL9", vel9, 40, 65,85);
		SwingUtil.setColumn(tblSpisak, "KOL10",vel10, 40, 65,85);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// An empty barcode field becomes "0", so bar always has length greater than zero
		// afterwards.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
	}

	public void naEkran() {
		// The warehouse code is written back only when a record was found; posleUspeleAkcije
		// clears the flag first, so it leaves that field as it is.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
		}
		txtSifran.setText(String.valueOf(sifran));
		txtKatBroj.selectAll();
	}


	@Override
	public void actionPerformed(ActionEvent e) {

	}

	protected void layoutComponentsEast(Container container) {
	}

	protected void layoutComponentsWest(Container container) {
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 55));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nomen:", 55));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 164));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", txtCena, SwingConstants.RIGHT));
		content.add(row);

		row = createFlowPane();
		row.add(txtCena);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		super.panelS.repaint();
		// Leaving the warehouse field makes the article name and catalogue fields focusable again,
		// undoing what leaving the barcode field does below.
		if(aControl==txtSifras){
			txtSifranNatpis.setFocusable(true);
			txtKatBroj.setFocusable(true);
			return true;
		}

		saEkrana();

		// With warehouse code 0 the lookup is skipped and sklaid keeps its previous value.
		if(sifras!=0){
			this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", sifras);
			CursorTableModel rs =this.readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		if (aControl == txtBar) {
			// Binds the article browse to the warehouse id just resolved, then takes the name and
			// catalogue fields out of the focus cycle.
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

			txtSifranNatpis.setFocusable(false);
			txtKatBroj.setFocusable(false);
			return true;
		}

		// POCETAK POSTAVLJANJA (SIFRAN)SIFRE NOMENA POMOCU BARKOD
		nomenid = Procedure.nadjiNomenId(bar);
		// Clearing the name first lets the check below detect a failed article lookup.
		txtSifranNatpis.setText("");
		this.dodajUslov("ID", nomenid);
		CursorTableModel rs = this.readTab("nomen");
		if (!rs.isEmpty()) {
			sifran = rs.getIntAtCol("SIFRA");
			velicina = rs.getIntAtCol("VELICINA");
			txtSifranNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtSifran.setText(rs.getStringAtCol("SIFRA"));
		}
		// If the lookup filled no name, focus returns to the barcode field and the move is
		// refused.
		if (bar.length()!=0 && txtSifranNatpis.getText().length() == 0) {
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// Placeholder order is company, optional warehouse code, article id. Example: sifras 0
		// gives [company, nomenid]; sifras 2 gives [company, 2, nomenid].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if(sifras!=0)params.add(sifras);
		params.add(nomenid);

		// Each quantity is receipts minus issues, e.g. KOLUL 10 and KOLIZ 4 give KOL 6, and
		// likewise for sizes 1 to 10. Rows with a zero total are dropped, and rows are ordered by
		// warehouse code. The warehouse filter uses the code S.SIFRA, not sklaid.
		String sql = new StringBuilder("select S.SIFRA,S.NAZIV,L.KOLUL-L.KOLIZ KOL,L.KOLUL1-L.KOLIZ1 KOL1,")
				.append("L.KOLUL2-L.KOLIZ2 KOL2,L.KOLUL3-L.KOLIZ3 KOL3,L.KOLUL4-L.KOLIZ4 KOL4,L.KOLUL5-L.KOLIZ5 KOL5, ")
				.append("L.KOLUL6-L.KOLIZ6 KOL6,L.KOLUL7-L.KOLIZ7 KOL7,L.KOLUL8-L.KOLIZ8 KOL8,L.KOLUL9-L.KOLIZ9 KOL9,")
				.append("L.KOLUL10-L.KOLIZ10 KOL10  from lager L LEFT OUTER JOIN skla AS S ON L.SKLAID = S.ID  WHERE S.SIFRAP = ? ")
				.append(sifras!=0 ? " AND S.SIFRA=? " : "")
				.append(" and L.NOMENID=? AND L.KOLUL-L.KOLIZ<>0 ")
				.append(" order by S.SIFRA ")
				.toString();

		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		// Sizes the columns using size headers for the velicina value set by the article lookup
		// above.
		configureTable();
		return true;
	}

	@Override
	public void onItemSelect(int aRow, String aColumn, boolean aEditMode) {
	}

	@Override
	public void deletePressed(Component aControl) {
		// citanje resolves the ids and returns slogPronadjen; the delete stops when no record is
		// flagged.
		citanje();
		if (!slogPronadjen) { return; }
		// The confirmation names the warehouse code held in sifras.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + sifras + "\"");
		if (!potvrda) { return; }
		super.deletePressed(aControl);
	}
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {


	}

	@Override
	public boolean citanje() {

		saEkrana();
		this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		// Same warehouse lookup as in unosIspravanDo, done through findCol for the ID column.
		CursorTableModel rs =this.findCol("skla","ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The article lookup filters by company only when Opcije.nomenpred is set.
		if(Opcije.nomenpred)this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifran);
		rs =this.findCol("nomen","ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// citanje does not assign slogPronadjen itself; it returns the value the flag already
		// holds.
		return slogPronadjen;

	}

	public void posleUspeleAkcije() {
		// Clears the record flag before naEkran, so the warehouse field keeps its text while the
		// article code is rewritten and focus goes back to the warehouse field.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void lostFocus(Component aControl, Component aNextControl) {
	}

	protected void gotFocus(Component aControl, Component aPrevControl) {
	}


}
