/*
 * Swing registry form for "sala" rows, each keyed by a warehouse ("skla") plus a code within it,
 * with a name and two background image paths. The user first enters a warehouse code, and
 * unosIspravanDo resolves it to the warehouse row ID kept in sklaid. It then refreshes the list
 * for that warehouse and proposes a free SIFRA. The fields sifras, sifra, naziv, pozadina and
 * pozadinaStola are shared state: saEkrana copies the screen into them, citanje fills them from
 * the database, naEkran pushes them back to the screen, and upis and brisanje write from them. The
 * radio buttons map one-to-one to image paths, so the mapping in saEkrana, actionPerformed and
 * naEkran must stay in step.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarSala extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Lists the rows of one warehouse, whose ID is bound to the single ? parameter. The aliases
	 * Naziv, Sifra and Sifras are the names configureTable sizes, and onItemSelect relies on Sifra
	 * being the second column, at index 1.
	 */
	public static final String SQL_LIST = "select SALA.NAZIV as 'Naziv',SALA.SIFRA as 'Sifra',S.SIFRA AS 'Sifras' FROM sala as SALA  LEFT OUTER JOIN skla as S ON SALA.SKLAID = S.ID WHERE SALA.SKLAID=? order by SIFRA";

	/**
	 * sklaid is the resolved warehouse row ID, sifras is the warehouse code as typed, and sifra is
	 * this record's code. Zero in any of them means not entered or not resolved.
	 */
	private int sklaid = 0, sifras = 0, sifra = 0;
	/**
	 * pozadina and pozadinaStola hold image paths, not indexes. They are matched by exact string
	 * equality in naEkran, so stored values must use the same path strings as the radio buttons.
	 */
	private String naziv = "", pozadina = "", pozadinaStola = "";
	private JRadioButton radioGraf1, radioGraf2, radioGraf3, radioGraf4,radioGraf5,radioGraf6, radioGraf1a, radioGraf1b, radioGraf1c, radioGraf1d, radioGraf1e;
	private JRadioButton radioGrafSto1, radioGrafSto2, radioGrafSto3;

	private JTextField txtSifras, txtSklaNatpis, txtSifra, txtNatpis, txtNaziv;

	private DBTableModel mdlSpisak;

	public RegistarSala(Application aApp) {
		super(aApp);
		setTitle("Registar Sala");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// Input starts at the warehouse code, because every later check depends on it.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void initComponents() {

		tblSpisak = getTable(600, 130);

		txtSifras = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		// The warehouse field gets two focus listeners: the validation hook and a lookup that
		// shows the SKLA.NAZIV matching the typed SIFRA in the read-only txtSklaNatpis.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSklaNatpis = SwingUtil.createReadOnlyTextField(271);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));

		txtNatpis = SwingUtil.createReadOnlyTextField(271);

		txtNaziv = SwingUtil.createSelectAllTextField(330, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		// onItemSelect fires this same listener through
		// SviPodaciZaSifruListener.odreagujZa(txtNaziv) when a list row is picked outside edit
		// mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Moves focus from the name straight to the first component of pnlButtons.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));

		// Each background button shows a 75px icon and an 85px one when selected, so the chosen
		// image stands out by size; the table buttons use 78px.
		radioGraf1 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1.jpg", 75, 75, true), false);
		radioGraf1.addActionListener(this);
		radioGraf1.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1.jpg", 85, 85, true));

		radioGraf2 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala2.jpg", 75, 75, true), false);
		radioGraf2.setSelectedIcon(ImageCache.getIconScaled("osnova/sala2.jpg", 85, 85, true));
		radioGraf2.addActionListener(this);

		radioGraf3 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala3.jpg", 75, 75, true), false);
		radioGraf3.setSelectedIcon(ImageCache.getIconScaled("osnova/sala3.jpg", 85, 85, true));
		radioGraf3.addActionListener(this);

		radioGraf4 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala4.jpg", 75, 75, true), false);
		radioGraf4.setSelectedIcon(ImageCache.getIconScaled("osnova/sala4.jpg", 85, 85, true));
		radioGraf4.addActionListener(this);

		// radioGraf5 and radioGrafSto1 are created with true, which makes them the defaults before
		// any record is loaded.
		radioGraf5 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala5.jpg", 75, 75, true), true);
		radioGraf5.setSelectedIcon(ImageCache.getIconScaled("osnova/sala5.jpg", 85, 85, true));
		radioGraf5.addActionListener(this);

		radioGraf6 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala6.jpg", 75, 75, true), false);
		radioGraf6.setSelectedIcon(ImageCache.getIconScaled("osnova/sala6.jpg", 85, 85, true));
		radioGraf6.addActionListener(this);

		radioGraf1a = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1a.jpg", 75, 75, true), false);
		radioGraf1a.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1a.jpg", 85, 85, true));
		radioGraf1a.addActionListener(this);

		radioGraf1b = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1b.jpg", 75, 75, true), false);
		radioGraf1b.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1b.jpg", 85, 85, true));
		radioGraf1b.addActionListener(this);

		radioGraf1c = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1c.jpg", 75, 75, true), false);
		radioGraf1c.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1c.jpg", 85, 85, true));
		radioGraf1c.addActionListener(this);

		radioGraf1d = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1d.jpg", 75, 75, true), false);
		radioGraf1d.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1d.jpg", 85, 85, true));
		radioGraf1d.addActionListener(this);

		radioGraf1e = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1e.jpg", 75, 75, true), false);
		radioGraf1e.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1e.jpg", 85, 85, true));
		radioGraf1e.addActionListener(this);

		radioGrafSto1 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sto_slobodan1.png", 75, 75, true), true);
		radioGrafSto1.setSelectedIcon(ImageCache.getIconScaled("osnova/sto_slobodan1.png", 78, 78, true));
		radioGrafSto1.addActionListener(this);

		radioGrafSto2 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sto_slobodan2.png", 75, 75, true), false);
		radioGrafSto2.setSelectedIcon(ImageCache.getIconScaled("osnova/sto_slobodan2.png", 78, 78, true));
		radioGrafSto2.addActionListener(this);

		radioGrafSto3 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sto_slobodan3.png", 75, 75, true), false);
		radioGrafSto3.setSelectedIcon(ImageCache.getIconScaled("osnova/sto_slobodan3.png", 78, 78, true));
		radioGrafSto3.addActionListener(this);

	}

	protected void layoutComponents(Container aContainer) {
		// A one-column grid holds the three labelled input rows above two radio panes, which sit
		// north and south of their own border pane.
		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane(), content2 = createBorderPane();
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 65));
		row.add(txtSifras);
		row.add(txtSklaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 65));
		row.add(txtSifra);
		row.add(txtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 65));
		row.add(txtNaziv);
		content.add(row);

		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		row = createFlowPane();

		rBtns.add(radioGraf1);
		rBtns.add(radioGraf2);
		rBtns.add(radioGraf3);
		rBtns.add(radioGraf4);
		rBtns.add(radioGraf5);
		rBtns.add(radioGraf6);

		rBtns.add(radioGraf1a);
		rBtns.add(radioGraf1b);
		rBtns.add(radioGraf1c);
		rBtns.add(radioGraf1d);
		rBtns.add(radioGraf1e);

		// The eleven background buttons are laid out in 2 rows of 6, in the order they were added
		// to the list.
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 6, "Izbor vrste pozadine sale"));
		content2.add(row, BorderLayout.NORTH);

		rBtns = new ArrayList<>();
		row = createFlowPane();

		rBtns.add(radioGrafSto1);
		rBtns.add(radioGrafSto2);
		rBtns.add(radioGrafSto3);

		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3, "Izbor vrste pozadine stola"));
		content2.add(row, BorderLayout.SOUTH);

		content1.add(content, BorderLayout.NORTH);
		content1.add(content2, BorderLayout.SOUTH);

		aContainer.add(content1);
	}

	@Override
	public void onShow() {
		// The list query is rebound to the current sklaid on every call, so the list follows
		// whichever warehouse was last resolved.
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);

		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Skips column setup when the model has no columns, since setColumn looks columns up by
		// name.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		SwingUtil.setColumn(tblSpisak, "Sifras", 60, 80, 100);
		
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo treats as a missing code.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();

		// The first selected button in this chain wins. When none of the ten listed buttons is
		// selected, the result falls through to sala6, which covers radioGraf6; for example, with
		// only radioGraf1c selected the value is "osnova/sala1c.jpg".
		pozadina = radioGraf1.isSelected() ? "osnova/sala1.jpg" : radioGraf2.isSelected() ? "osnova/sala2.jpg" : radioGraf3.isSelected() ? "osnova/sala3.jpg" : radioGraf4.isSelected() ? "osnova/sala4.jpg" : radioGraf5.isSelected() ? "osnova/sala5.jpg" : radioGraf1a.isSelected() ? "osnova/sala1a.jpg" :
				radioGraf1b.isSelected() ? "osnova/sala1b.jpg" : radioGraf1c.isSelected() ? "osnova/sala1c.jpg" : radioGraf1d.isSelected() ? "osnova/sala1d.jpg" : radioGraf1e.isSelected() ? "osnova/sala1e.jpg" : "osnova/sala6.jpg";

		// Falls through to sto_slobodan3 unless button 1 or 2 is selected.
		pozadinaStola = radioGrafSto1.isSelected() ? "osnova/sto_slobodan1.png" : radioGrafSto2.isSelected() ? "osnova/sto_slobodan2.png" : "osnova/sto_slobodan3.png";

		// Every screen read also refreshes the list.
		onShow();
	}

	public void naEkran() {
		// When no record was found, the name is cleared rather than left showing the previous
		// record.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtNaziv.selectAll();

		// Each button is set by exact match against the stored path. After a failed read pozadina
		// is "", so no background button ends up selected.
		radioGraf1.setSelected(pozadina.equals("osnova/sala1.jpg"));
		radioGraf2.setSelected(pozadina.equals("osnova/sala2.jpg"));
		radioGraf3.setSelected(pozadina.equals("osnova/sala3.jpg"));
		radioGraf4.setSelected(pozadina.equals("osnova/sala4.jpg"));
		radioGraf5.setSelected(pozadina.equals("osnova/sala5.jpg"));
		radioGraf6.setSelected(pozadina.equals("osnova/sala6.jpg"));
		radioGraf1a.setSelected(pozadina.equals("osnova/sala1a.jpg"));
		radioGraf1b.setSelected(pozadina.equals("osnova/sala1b.jpg"));
		radioGraf1c.setSelected(pozadina.equals("osnova/sala1c.jpg"));
		radioGraf1d.setSelected(pozadina.equals("osnova/sala1d.jpg"));
		radioGraf1e.setSelected(pozadina.equals("osnova/sala1e.jpg"));

		radioGrafSto1.setSelected(pozadinaStola.equals("osnova/sto_slobodan1.png"));
		radioGrafSto2.setSelected(pozadinaStola.equals("osnova/sto_slobodan2.png"));
		radioGrafSto3.setSelected(pozadinaStola.equals("osnova/sto_slobodan3.png"));

		// Re-runs the warehouse name lookup so txtSklaNatpis matches the sifras restored by
		// citanje.
		NazivPoKljucuListener.odreagujZa(txtSifras);
	}

	/**
	 * Validates input in field order for the control named by aControl. txtSifras needs nothing,
	 * and txtSifra needs a warehouse that exists. Any other control needs a non-zero sifra, and
	 * every control except txtNaziv also needs a non-empty name. Each failure shows a message,
	 * moves focus to the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (aControl == txtSifra) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			// The warehouse is looked up by company code plus warehouse code; the two conditions
			// are set just before readTab("skla").
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");
			// Takes the ID from the first matching row, or 0 when there is none.
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			onShow();

			ArrayList<Object> paramsPrva = new ArrayList<>();
			paramsPrva.add(sklaid);

			// Proposes the first free SALA.SIFRA, limited by the where fragment to the
			// just-resolved warehouse, with sklaid bound to its ? parameter.
			PrviSlobodanBrojListener.pronadji(txtSifra, txtNatpis, "SALA", "SIFRA", " where SKLAID=?  ", paramsPrva);
			return true;
		}

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru SALE.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv SALE.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Re-reads the record so the confirmation can quote its current name, and stops quietly if
		// it no longer exists.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Salu \"" + naziv + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
	}

	@Override
	public boolean citanje() {
		saEkrana();
		onShow();

		// The record is addressed by the warehouse ID plus its code, not by the warehouse code the
		// user typed.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("sala");

		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		pozadina = slogPronadjen ? rs.getStringAtCol("POZADINA") : "";
		pozadinaStola = slogPronadjen ? rs.getStringAtCol("POZADINA_STOLA") : "";

		// Looks up the warehouse by ID to restore its code into sifras; 0 if the warehouse row is
		// gone.
		dodajUslov("ID", sklaid);
		rs = readTab("skla");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	public boolean upis() {

		// SKLAID and SIFRA go in as conditions, and the name and both image paths as values, all
		// taken from the state last filled by saEkrana.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("POZADINA", pozadina);
		dodajUpis("POZADINA_STOLA", pozadinaStola);

		return insertTab("sala");
	}

	public boolean brisanje() {
		boolean result = false;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		// Fetches the row ID first, because the usage checks and the delete both work by ID; it is
		// 0 if the row is missing.
		CursorTableModel rs = findCol("sala", "ID");
		int salaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Deletion is refused while any promet or predrac row refers to this ID in POSLOVNAID.
		if (provjera("promet", "POSLOVNAID", salaid) || provjera("predrac", "POSLOVNAID", salaid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati salu na kojoj postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
			return result;
		}

		dodajUslov("ID", salaid);
		result = deleteTab("sala");

		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Keeps pozadina and pozadinaStola in step with every radio click, using the same mapping
		// and fallbacks as saEkrana. A new button needs adding to both chains and to naEkran.
		pozadina = radioGraf1.isSelected() ? "osnova/sala1.jpg" : radioGraf2.isSelected() ? "osnova/sala2.jpg" : radioGraf3.isSelected() ? "osnova/sala3.jpg" : radioGraf4.isSelected() ? "osnova/sala4.jpg" : radioGraf5.isSelected() ? "osnova/sala5.jpg" : radioGraf1a.isSelected() ? "osnova/sala1a.jpg" :
				radioGraf1b.isSelected() ? "osnova/sala1b.jpg" : radioGraf1c.isSelected() ? "osnova/sala1c.jpg" : radioGraf1d.isSelected() ? "osnova/sala1d.jpg" : radioGraf1e.isSelected() ? "osnova/sala1e.jpg" : "osnova/sala6.jpg";

		pozadinaStola = radioGrafSto1.isSelected() ? "osnova/sto_slobodan1.png" : radioGrafSto2.isSelected() ? "osnova/sto_slobodan2.png" : "osnova/sto_slobodan3.png";
	}

	@Override
	public void posleUspeleAkcije() {
		// After a successful action the list is reloaded and slogPronadjen is reset, so naEkran
		// clears the name and input restarts at the warehouse code.
		mdlSpisak.requery();
		slogPronadjen = false;

		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 1 is Sifra, given the column order in SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		if (aEditMode)
			SwingUtil.setFocusTo(txtSifra, true);
		else

			SviPodaciZaSifruListener.odreagujZa(txtNaziv);

	}

}
