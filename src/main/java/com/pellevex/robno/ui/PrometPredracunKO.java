/*
 * A form for adding, reading and deleting predrac_ko rows. Each row is keyed by the warehouse id,
 * movement kind, document number and year given to the constructor, plus the row number typed into
 * Red. A row holds either a bill number with its date, or a date range, and the two radio buttons
 * pick which. actionPerformed shows only the fields of the chosen kind. onShow lists every row for
 * the four fixed keys, and picking a list row copies its RED back into Red. upis stores 01.01.0001
 * in each date column the chosen kind leaves empty, and naEkran reads DATUM against that value to
 * restore the radio choice.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracunKO extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * onShow binds the four placeholders in the order sklaid, vrprom, dok, godina. RED is column
	 * index 3 of the select list, which onItemSelect relies on.
	 */
	public static final String SQL_LIST = "SELECT S.SIFRA AS SKLADISTE, K.VRPROM AS VRSTA, K.DOK AS DOKUMENT, K.RED, K.RACUN, K.DATUM, K.DATUMOD, K.DATUMDO FROM predrac_ko AS K LEFT OUTER JOIN skla AS S ON K.SKLAID=S.ID WHERE S.ID=? AND K.VRPROM=? AND K.DOK=? AND K.GODINA=?";

	private int sklaid = 0;
	private String vrprom = "";
	/**
	 * sklaid, vrprom, dok and godina are fixed by the constructor and form the key prefix in every
	 * query. red is the only key part taken from the screen.
	 */
	private int dok = 0, godina = 0, komtid = 0, red = 0;
	private String brojRacuna = "";
	private Date datum = null;
	private Date datumOd = null;
	/**
	 * These are filled by saEkrana from the text fields and by citanje from the found row. upis
	 * nulls the ones the chosen kind does not use.
	 */
	private Date datumDo = null;

	// Parts
	private JTextField txtRed;
	private JLabel lblDatum;
	private JTextField txtDatum;
	private JLabel lblDatumOd;
	private JTextField txtDatumOd;
	private JLabel lblDatumDo;
	private JTextField txtDatumDo;
	private JLabel lblRacun;
	private JTextField txtRacun;
	private JRadioButton radioZaPeriod;
	private JRadioButton radioPoRacunu;

	private DBTableModel mdlSpisak;

	/**
	 * The text fields and labels are used right after super(aApp), so initComponents and
	 * layoutComponents must already have created them.
	 */
	public PrometPredracunKO(Application aApp, int asklaid, String avrprom, int adok, int agodina, int aKomtid) {
		super(aApp);

		setTitle("Unos računa sa KO");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		this.sklaid = asklaid;
		this.komtid = aKomtid;
		this.vrprom = avrprom;
		this.dok = adok;
		this.godina = agodina;
		// The browse listener reads sklaid, godina and komtid, so it is attached only after they
		// are stored.
		if (Opcije.viseGodina)
			txtRacun.addKeyListener(KeyListeners.browseRacuniZaKO(txtRacun, application, sklaid, godina, komtid));
		// Start in bill mode, matching radioPoRacunu being created selected.
		lblDatum.setVisible(true);
		txtDatum.setVisible(true);
		lblRacun.setVisible(true);
		txtRacun.setVisible(true);
		lblDatumOd.setVisible(false);
		txtDatumOd.setVisible(false);
		lblDatumDo.setVisible(false);
		txtDatumDo.setVisible(false);
		pack();
		SwingUtil.setFocusTo(txtRed, true);
	}

	protected void initComponents() {
		radioPoRacunu = SwingUtil.createJRadioButton("Po računu", true);
		radioPoRacunu.addActionListener(this);
		radioZaPeriod = SwingUtil.createJRadioButton("Za period", false);
		radioZaPeriod.addActionListener(this);
		txtRed = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtRed.setDocument(new NumberDocument(6));
		// Red gets SviPodaciZaSifruListener rather than ProveraUnosaListener.
		txtRed.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(150, true);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(50));
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the bill date goes straight to the first button. txtDatumDo does the same in
		// period mode.
		txtDatum.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (radioPoRacunu.isSelected()) {
			lblDatum.setVisible(true);
			txtDatum.setVisible(true);
			lblRacun.setVisible(true);
			txtRacun.setVisible(true);
			lblDatumDo.setVisible(false);
			txtDatumDo.setVisible(false);
			lblDatumOd.setVisible(false);
			txtDatumOd.setVisible(false);
		}
		if (radioZaPeriod.isSelected()) {
			lblDatum.setVisible(false);
			txtDatum.setVisible(false);
			lblRacun.setVisible(false);
			txtRacun.setVisible(false);
			lblDatumDo.setVisible(true);
			txtDatumDo.setVisible(true);
			lblDatumOd.setVisible(true);
			txtDatumOd.setVisible(true);
		}
	}

	/**
	 * The labels are created here rather than in initComponents, so they exist only once layout
	 * has run.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(1, 0);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioPoRacunu);
		rBtns.add(radioZaPeriod);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		aContainer.add(content);
		JPanel glavniOkvir = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Red: ", 100));
		row.add(txtRed);
		lblRacun = SwingUtil.createJLabel("Broj računa: ", 100);
		row.add(lblRacun);
		row.add(txtRacun);
		lblDatum = SwingUtil.createJLabel("Datum racuna:", 100);
		row.add(lblDatum);
		row.add(txtDatum);
		lblDatumOd = SwingUtil.createJLabel("Datum racuna od:", 137);
		row.add(lblDatumOd);
		row.add(txtDatumOd);
		lblDatumDo = SwingUtil.createJLabel("Datum racuna do:", 137);
		row.add(lblDatumDo);
		row.add(txtDatumDo);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);
		params.add(godina);
		// The parameter order must match the placeholders in SQL_LIST.
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Leave the table as it is while the model has no columns.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A Red that does not parse becomes 0, which unosIspravanDo rejects.
		red = NumberUtil.strToIntDef(txtRed.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		brojRacuna = txtRacun.getText().trim();
	}

	public void naEkran() {
		// When no row was found, the typed Red is kept and the bill date defaults to today.
		if (slogPronadjen)
			txtRed.setText(String.valueOf(red));
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtRacun.setText(slogPronadjen ? brojRacuna : "");
		txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
		txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
		if (slogPronadjen) {
			// A period row is stored with DATUM set to 01.01.0001.
			if (Util.strToDate("01.01.0001").equals(datum))
				radioZaPeriod.setSelected(true);
			else
				radioPoRacunu.setSelected(true);
			// setSelected does not fire an ActionEvent, so visibility is refreshed by hand.
			actionPerformed(null);
		}
	}

	/**
	 * Validates fields in screen order up to aKontrola and returns true once that control is
	 * reached. For example, in bill mode with aKontrola == txtDatum, Red and the bill number are
	 * checked but the date is not.
	 */
	public boolean unosIspravanDo(Component aKontrola) {
		// Entering an empty Red fills in the number looked up under the same four key
		// columns. The where text and paramsDok must list them in the same order.
		if (aKontrola == txtRed) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			paramsDok.add(vrprom);
			paramsDok.add(dok);
			paramsDok.add(godina);
			// The lookup runs on every check of Red, but its result replaces the text only when
			// Red is blank or 0.
			int prviRed = PrviSlobodanBrojListener.pronadji(0, null, "predrac_ko", "RED",
					" where SKLAID=? AND  VRPROM=? AND DOK=? AND GODINA=? ", paramsDok);
			if (NumberUtil.strToIntDef(txtRed.getText().trim(), 0) == 0)
				txtRed.setText(new StringBuilder().append(prviRed).toString());
			return true;
		}
		// Read the screen first so every check below sees the current text.
		saEkrana();
		if (red == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Red je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRed, true);
			return false;
		}
		if (radioPoRacunu.isSelected()) {
			if (aKontrola == txtRacun) {
				if (Opcije.viseGodina)
					KeyListeners.browseRacuniZaKO(txtRacun, application, sklaid, godina, komtid, potvrda);
				return true;
			}
			if (brojRacuna.trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Broj računa je neophodno unijeti.");
				SwingUtil.setFocusTo(txtRacun, true);
				return false;
			}
			if (aKontrola == txtDatum)
				return true;
			if (datum == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
		}
		// In period mode only the presence of both dates is checked.
		if (radioZaPeriod.isSelected()) {
			if (aKontrola == txtDatumOd)
				return true;
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			if (aKontrola == txtDatumDo)
				return true;
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
		}
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reload by the current Red, and pass the delete on only if that row exists.
		citanje();
		if (!slogPronadjen)
			return;
		super.deletePressed(aKontrola);
	}

	/**
	 * Printing does nothing on this form.
	 */
	public void printPressed(Component aKontrola) {
	}

	@Override
	public boolean citanje() {
		// citanje matches all five key columns. When nothing is found, the bill number and dates
		// are cleared so naEkran shows defaults.
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("GODINA", godina);
		dodajUslov("RED", red);
		CursorTableModel rs = readTab("predrac_ko");
		slogPronadjen = !rs.isEmpty();
		brojRacuna = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
		datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
		return slogPronadjen;
	}

	public boolean upis() {
		if (radioZaPeriod.isSelected()) {
			// A period document may have only row 1. For example, Red 2 in period mode shows the
			// message and nothing is written.
			if (red != 1) {
				SwingUtil.prikaziNeispravanUnos(this, "Za period je dovoljna samo jedna stavka!");
				SwingUtil.setFocusTo(txtRed, true);
				return false;
			}
		}
		// Clear the other kind's values so stale fields from the hidden inputs are not saved.
		if (radioPoRacunu.isSelected()) {
			datumOd = null;
			datumDo = null;
		}
		if (radioZaPeriod.isSelected())
			datum = null;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("GODINA", godina);
		dodajUslov("RED", red);
		dodajUpis("RACUN", brojRacuna);
		// Each null date becomes 01.01.0001, the value naEkran uses to detect a period row.
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("DATUMOD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
		dodajUpis("DATUMDO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
		return insertTab("predrac_ko");
	}

	/**
	 * red comes from the last saEkrana or citanje. deletePressed calls citanje just before.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("GODINA", godina);
		dodajUslov("RED", red);
		return deleteTab("predrac_ko");
	}

	@Override
	public void posleUspeleAkcije() {
		// After a write or delete, the list is refreshed and the form reset. With slogPronadjen
		// false, naEkran puts today in the bill date and empties the rest, and the radio choice is
		// left as it was.
		mdlSpisak.requery();
		slogPronadjen = false;
		txtRed.setText("");
		naEkran();
		SwingUtil.setFocusTo(txtRed, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 3 is RED in SQL_LIST. Outside edit mode the listener is run on Red as if the user
		// had entered it.
		txtRed.setText(mdlSpisak.getValueAt(aRow, 3).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtRed, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtRed);
	}
}
