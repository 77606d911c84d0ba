/*
 * Loads a fixed-width medicine list from a text file into the lijekovi table, replacing its
 * contents. The operator types the file's path or picks it through the "izbor" chooser.
 * printPressed then empties lijekovi and cuts each line into fields by column position. It derives
 * PIZNOS from price and percentage and inserts one row per line. unosIspravanDo only copies the
 * location from the screen and never rejects input.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrijemLijekova extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;

	/**
	 * This is null after saEkrana when the field is blank, and printPressed reports that as a
	 * missing location.
	 */
	private String lokacija = "";

	public PrijemLijekova(Application aApp) {
		super(aApp);
		setTitle("Prijem lijekova");
		pack();
	}

	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel p = createGridPane(4, 1);
		JPanel p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Lokacija:", 100));
		p1.add(txtLokacija);
		// The default location comes from the Opcije.lprijem setting.
		txtLokacija.setText(Opcije.lprijem);
		p1.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		p.add(p1);
		aContainer.add(p);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel p = createGridPane(1, 2);
		p.add(createButton(new DoAction(this, "Prijem-LIJEKOVI", "usb")));
		aContainer.add(p);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {

		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser opens at the current location with the extension txt, and the chosen
			// path is stored with forward slashes.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "txt");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}

		if (!unosIspravanDo(aControl)) {
			return;
		}

		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		// Backslashes are converted so that a typed Windows path takes the same form as a chosen
		// one.
		File filePodaci = new File(lokacija.replace("\\", "/"));

		SystemOut.println("zzzzz" + filePodaci.length());

		// A missing or zero-length file leaves lijekovi untouched and shows the failure message.
		if (filePodaci.exists() && filePodaci.length() > 0) {
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fr = new FileReader(filePodaci);
				br = new BufferedReader(fr);
				String red_tabela;
				String sifraw;
				String atcw;
				String nazivw;
				String proizw;
				String oblikw;
				String dozaw;
				String pakw;
				String jmw;
				String cenaw;
				String pprocw;
				String grupaw;
				String indikacijew;
				String oznakaw;
				String refw;

				// The table is emptied before the first line is read, so a stop partway leaves
				// only the lines inserted so far.
				DataDoCode.izvrsiKod("delete from lijekovi");

				while (br.ready()) {
					red_tabela = br.readLine();
					SystemOut.println("red_tabelaaaaaaaaaaaaaaaaaaaaaaaa" + red_tabela);
					// fixed-width record: each field sits at a fixed column range
					sifraw = red_tabela.substring(0, 7).trim();
					atcw = red_tabela.substring(10, 17).trim();
					nazivw = red_tabela.substring(20, 100).trim();
					proizw = red_tabela.substring(103, 143).trim();
					oblikw = red_tabela.substring(146, 186).trim();
					dozaw = red_tabela.substring(189, 229).trim();
					pakw = red_tabela.substring(232, 272).trim();
					jmw = red_tabela.substring(275, 278).trim();
					cenaw = red_tabela.substring(281, 295).trim();
					pprocw = red_tabela.substring(298, 304).trim();
					grupaw = red_tabela.substring(324, 325).trim();
					indikacijew = red_tabela.substring(328, 330).trim();
					oznakaw = red_tabela.substring(333, 335).trim();
					// REF ends at column 339, so every line must be at least that long. Text
					// between the ranges, such as columns 304 to 324, is never read.
					refw = red_tabela.substring(338, 339).trim();
					// After trimming, the price and percentage fields must hold valid numbers,
					// because Double.valueOf throws NumberFormatException on blank text and the
					// handlers below do not catch it.
					double pom_cena = Double.valueOf(cenaw);
					double pom_pproc = Double.valueOf(pprocw);
					SystemOut.println("iznosssssssssssssssssssssssss" + NumberUtil.round(pom_cena * pom_pproc / 100, 2));
					dodajUslov("SIFRA", sifraw);
					dodajUpis("ATC", atcw);
					dodajUpis("NAZIV", nazivw);
					dodajUpis("PROIZ", proizw);
					dodajUpis("OBLIK", oblikw);
					dodajUpis("DOZA", dozaw);
					dodajUpis("PAK", pakw);
					dodajUpis("JM", jmw);
					dodajUpis("CENA", pom_cena);
					dodajUpis("PPROC", pom_pproc);
					// PIZNOS is the percentage share of the price, rounded to two places; a price
					// of 12.50 with percentage 40 gives 5.00.
					dodajUpis("PIZNOS", NumberUtil.round(pom_cena * pom_pproc / 100, 2));
					dodajUpis("GRUPA", grupaw);
					dodajUpis("INDIKACIJE", indikacijew);
					dodajUpis("OZNAKA", oznakaw);
					dodajUpis("REF", refw);
					// The first failed insert stops the import with the failure message, and the
					// remaining lines are not read.
					boolean result = insertTab("lijekovi");
					if (!result) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
						return;
					}
				}
				fr.close();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
		} else {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
		}

	}
}
