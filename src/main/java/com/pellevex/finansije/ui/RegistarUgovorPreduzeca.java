/*
 * Maintains contract records in table ugovorpreduzeca, keyed by SIFRA and holding NAZIV and OPIS.
 * saEkrana copies the screen into the sifra, naziv and opis fields. citanje loads a row by that
 * code, sets slogPronadjen and refreshes the cached values, and naEkran writes them back to the
 * screen. upis and brisanje build their conditions and values from the same cached fields before
 * calling insertTab or deleteTab. The description can also be filled from a chosen .txt file
 * through the "izbortext" button, which printPressed handles.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarUgovorPreduzeca extends ServisFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Cached values shared by saEkrana, citanje, naEkran, upis and brisanje. sifra 0 stands for a
	 * blank or non-numeric code, which unosIspravanDo rejects.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String opis = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtLokacijaFajla;
	private JTextArea txtOpis;

	public RegistarUgovorPreduzeca(Application aApp) {
		super(aApp);
		setTitle("Registar obrasca ugovora");
		// In layout 1.0 the save and delete buttons go into pnlButtons with theme icons, whose
		// path uses the BOJA_POZADINE option and defaults to "tema1". Both are inserted at index
		// 0, so save ends up before delete. Layout 0.0 adds text buttons in the south panel
		// instead.
		if (Opcije.izgled == 1.0) {
			pnlButtons.add(
					createButton(new BrisanjePodatakaAction(this), ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
							+ "/btn_brisanje_over.png")), 0);
			pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"
					+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
		}
		pack();

		// Focus starts on the code. The first component of pnlButtons is made focusable and set as
		// the component after txtOpis, so focus can leave the description area for the buttons.
		SwingUtil.setFocusTo(txtSifra, true);
		pnlButtons.getComponent(0).setFocusable(true);
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(9));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(330);
		// Along with input checking, leaving the code field triggers a listener that fills the
		// read-only txtSlobodnaSifra from table UGOVORPREDUZECA, column SIFRA.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "UGOVORPREDUZECA", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(390, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtLokacijaFajla = SwingUtil.createSelectAllTextField(160, true);
		txtLokacijaFajla.setDocument(new StringDocument(120));
		txtLokacijaFajla.addFocusListener(new ProveraUnosaListener(this));
		// The path field cannot be focused and is filled only by the file chooser in printPressed.
		txtLokacijaFajla.setFocusable(false);

		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 88));
		row.add(txtSifra);
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 88));
		row.add(txtNaziv);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel row = createFlowPane();
		row = createFlowPane();
		// The hint names Ctrl+Tab because a Swing JTextArea takes a plain Tab as a typed tab
		// character.
		row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)", 150));
		row.add(SwingUtil.createJLabel("Fajl:", 40));
		row.add(txtLokacijaFajla);
		// The "izbortext" key of this action is the report name that printPressed checks before
		// opening the file chooser.
		row.add(createButton(new IconDoAction(this, "", "izbortext", "osnova/open16.png")));
		row.setFocusable(false);
		content1.add(row);
		content1.add(row, BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 680, 450));
		content1.add(row, BorderLayout.CENTER);

		if (Opcije.izgled == 0.0) {
			JPanel buttons = createFlowPane();
			buttons.add(createButton(new UpisPodatakaAction(this)));
			buttons.add(createButton(new BrisanjePodatakaAction(this)));
			content1.add(buttons, BorderLayout.SOUTH);
		}
		aContainer.add(content1);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0. opis is not trimmed, so leading and trailing
		// whitespace in the description is kept.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		opis = txtOpis.getText();
	}

	@Override
	public void naEkran() {
		// When no record was found, the name and description are cleared while the typed code
		// stays as it is.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtOpis.setText(slogPronadjen ? String.valueOf(opis) : "");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order and checking stops at aControl. Leaving the code
		// field always passes. Any later control needs a non-zero code, and any control after the
		// name also needs a name. For example, with aControl txtOpis and an empty name, the user
		// gets the name message, focus moves to the name field and the result is false.
		saEkrana();

		if (aControl == txtSifra) {
			return true;
		} else if ((sifra == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv) {
			return true;
		} else if ((naziv.length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv ugovora je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtOpis) {
			return true;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The record is read again by the current code so that sifra and slogPronadjen match the
		// database. When no record exists, the method returns without asking for confirmation, for
		// example with the text Ugovor "12".
		this.citanje();

		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ugovor \"" + sifra + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();

		// Only "izbortext" is handled. A chosen path such as C:\a\b.txt is stored as C:/a/b.txt,
		// then the file's text replaces both opis and the text area.
		if (aReport.equalsIgnoreCase("izbortext")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), "", "txt");
			if (ifd.execute()) {
				txtLokacijaFajla.setText((ifd.izabraniFajl()).replace("\\", "/"));
				SwingUtil.setFocusTo(txtLokacijaFajla, true);
				opis = FileRead.readFile(txtLokacijaFajla.getText().trim());
				txtOpis.setText(opis);
			}
			return;
		}
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// An empty result marks the record as not found and clears the cached name and
		// description. OPIS is read as text through getTextStringAtCol.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("ugovorpreduzeca");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// This uses the values last set by saEkrana or citanje and does not read the screen
		// itself.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS", opis);
		return insertTab("ugovorpreduzeca");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("ugovorpreduzeca");
	}

	@Override
	public void posleUspeleAkcije() {
		// Clearing slogPronadjen makes naEkran empty the name and description, ready for the next
		// code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
